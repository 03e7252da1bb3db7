/*
 * Gives a set of loader variants, each of which picks one of three Lottie animations and a way to
 * size it. Both choices are then passed to a private composable that loops the chosen animation.
 * Callers invoke a variant directly like a function, passing a modifier and an optional playing
 * flag.
 */
package nl.nornedex.gourban.app.presentation.components.animation

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import nl.nornedex.gourban.app.R

enum class LoadingAnimation {
    Primary,
    Light,
    Dark,
    PrimaryBig,
    LightBig,
    DarkBig,
    PrimarySmall,
    LightSmall,
    DarkSmall,
    PrimaryExtraSmall,
    LightExtraSmall,
    DarkExtraSmall;


    @Composable
    operator fun invoke(
        isPlaying: Boolean? = true,
        modifier: Modifier
    ) {
        // The colour comes from the name prefix alone. Primary variants use the branding green
        // loader, and Light and Dark use their matching files, whatever the size suffix.
        val animationResId = when (this) {
            Primary -> R.raw.lottie_loader_branding_green
            Light -> R.raw.lottie_loader_light
            Dark -> R.raw.lottie_loader_dark
            PrimaryBig -> R.raw.lottie_loader_branding_green
            LightBig -> R.raw.lottie_loader_light
            DarkBig -> R.raw.lottie_loader_dark
            PrimarySmall -> R.raw.lottie_loader_branding_green
            LightSmall -> R.raw.lottie_loader_light
            DarkSmall -> R.raw.lottie_loader_dark
            LoadingAnimation.PrimaryExtraSmall -> R.raw.lottie_loader_branding_green
            LoadingAnimation.LightExtraSmall -> R.raw.lottie_loader_light
            LoadingAnimation.DarkExtraSmall -> R.raw.lottie_loader_dark
        }
        // A null flag is treated as playing, the same as the default.
        var isPlaying = isPlaying ?: true

        // Plain variants keep the caller's modifier. Big variants are scaled by 1.5 at draw time,
        // which leaves their measured layout size unchanged. Small variants fix the height to 24
        // dp and ExtraSmall variants to 16 dp.
        val modifierSize = when (this) {
            Primary -> modifier
            Light -> modifier
            Dark -> modifier
            PrimaryBig -> modifier.scale(1.5f)
            LightBig -> modifier.scale(1.5f)
            DarkBig -> modifier.scale(1.5f)
            PrimarySmall -> modifier.height(smallSize)
            LightSmall -> modifier.height(smallSize)
            DarkSmall -> modifier.height(smallSize)
            LoadingAnimation.PrimaryExtraSmall -> modifier.height(extraSmallSize)
            LightExtraSmall -> modifier.height(extraSmallSize)
            DarkExtraSmall -> modifier.height(extraSmallSize)
        }

        LoadingAnimation(animationResId, isPlaying, modifierSize)
    }
}

@Composable
private fun LoadingAnimation(
    animationResId: Int,
    isPlaying: Boolean,
    modifier: Modifier = Modifier
) {
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(animationResId))
    // The animation loops without end. restartOnPlay makes it start over from the beginning each
    // time isPlaying turns true again, rather than resuming where it stopped.
    val progress by animateLottieCompositionAsState(
        composition = composition,
        iterations = LottieConstants.IterateForever,
        isPlaying = isPlaying,
        speed = 1f,
        restartOnPlay = true
    )

    LottieAnimation(
        composition = composition,
        progress = progress,
        modifier = modifier
    )
}

/**
 * Heights used by the Small and ExtraSmall variants.
 */
val smallSize = 24.dp

val extraSmallSize = 16.dp
