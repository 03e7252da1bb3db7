/*
 * Holds the app's fixed button styles as singleton objects, each a preset of colors, text style,
 * height, loading animation and sometimes horizontal padding, handed to a shared base style class.
 * Call sites pick a preset by name rather than assembling these values. Primary presets use the
 * green background and Secondary ones neutral70, both with white content. Tertiary presets invert
 * this to a white background with neutral70 content, and they pick the Dark loading animation.
 */
package nl.nornedex.gourban.app.presentation.components.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.presentation.components.animation.LoadingAnimation
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen
import nl.nornedex.gourban.app.presentation.theme.mapElevation
import nl.nornedex.gourban.app.presentation.theme.neutral30
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.theme.white

sealed class CustomButton {
    /**
     * In every DefaultButton preset the second color matches the text style's color, and the
     * animation is Light with white content and Dark with neutral70 content.
     */
    object Primary : DefaultButton(
        norneDexGreen,
        white,
        typography.button.copy(color = white),
        Modifier.height(DEFAULT_BUTTON_HEIGHT),
        LoadingAnimation.LightSmall,
    )

    object Secondary : DefaultButton(
        neutral70,
        white,
        typography.button.copy(color = white),
        Modifier.height(DEFAULT_BUTTON_HEIGHT),
        LoadingAnimation.LightSmall,
    )

    /**
     * Small variants switch to subtitle1 text, an ExtraSmall loading animation and the small
     * horizontal padding.
     */
    object SecondarySmall : DefaultButton(
        neutral70,
        white,
        typography.subtitle1.copy(color = white),
        Modifier.height(SMALL_BUTTON_HEIGHT),
        LoadingAnimation.LightExtraSmall,
        DefaultButton.SMALL_BUTTON_HORIZONTAL_CONTENT_PADDING,
    )

    /**
     * Medium variants keep button typography and LightSmall but add the small padding; Primary and
     * Secondary leave padding to the base default.
     */
    object PrimaryMedium : DefaultButton(
        norneDexGreen,
        white,
        typography.button.copy(color = white),
        Modifier.height(MEDIUM_BUTTON_HEIGHT),
        LoadingAnimation.LightSmall,
        DefaultButton.SMALL_BUTTON_HORIZONTAL_CONTENT_PADDING,
    )

    object SecondaryMedium : DefaultButton(
        neutral70,
        white,
        typography.button.copy(color = white),
        Modifier.height(MEDIUM_BUTTON_HEIGHT),
        LoadingAnimation.LightSmall,
        DefaultButton.SMALL_BUTTON_HORIZONTAL_CONTENT_PADDING,
    )

    object TertiarySmall : DefaultButton(
        white,
        neutral70,
        typography.subtitle1.copy(color = neutral70),
        Modifier.height(SMALL_BUTTON_HEIGHT),
        LoadingAnimation.DarkExtraSmall,
        DefaultButton.SMALL_BUTTON_HORIZONTAL_CONTENT_PADDING,
    )

    object PrimarySmall : DefaultButton(
        norneDexGreen,
        white,
        typography.subtitle1.copy(color = white),
        Modifier.height(SMALL_BUTTON_HEIGHT),
        LoadingAnimation.LightExtraSmall,
        DefaultButton.SMALL_BUTTON_HORIZONTAL_CONTENT_PADDING,
    )

    /**
     * Outlined presets take a raw height instead of a height Modifier; OutlinedSmall uses
     * OutlinedButton's own small padding constant.
     */
    object Outlined : OutlinedButton(
        typography.button.copy(color = neutral70),
        DEFAULT_BUTTON_HEIGHT,
    )

    object OutlinedMedium : OutlinedButton(
        typography.button.copy(color = neutral70),
        MEDIUM_BUTTON_HEIGHT,
    )

    object OutlinedSmall : OutlinedButton(
        typography.subtitle1.copy(color = neutral70),
        SMALL_BUTTON_HEIGHT,
        OutlinedButton.SMALL_BUTTON_HORIZONTAL_CONTENT_PADDING,
    )

    object OutlinedStartIconTextSmall : OutlinedStartIconButton(
        typography.subtitle1.copy(color = neutral70),
        SMALL_BUTTON_HEIGHT,
        OutlinedButton.SMALL_BUTTON_HORIZONTAL_CONTENT_PADDING,
    )

    object OutlinedIconMedium : OutlinedIconButton(
        Modifier.height(MEDIUM_BUTTON_HEIGHT),
    )

    // The border keeps its default value
    object SecondaryIconRoundMedium : RoundIconButton(
        MEDIUM_BUTTON_HEIGHT,
        neutral70,
        white,
        loadingAnimation = LoadingAnimation.LightExtraSmall,
        elevation = mapElevation,
    )

    /**
     * Same as the preceding preset with the two colors swapped.
     */
    object TertiaryIconRoundMedium : RoundIconButton(
        MEDIUM_BUTTON_HEIGHT,
        white,
        neutral70,
        loadingAnimation = LoadingAnimation.DarkExtraSmall,
        elevation = mapElevation,
    )

    /**
     * Passes everything positionally: a 1dp neutral30 border, then 0.dp where the other round
     * presets pass elevation by name.
     */
    object TertiaryIconRoundBorderMedium : RoundIconButton(
        MEDIUM_BUTTON_HEIGHT,
        white,
        neutral70,
        BorderStroke(1.dp, neutral30),
        LoadingAnimation.DarkExtraSmall,
        0.dp,
    )

    object TertiaryStartIconTextMedium : StartIconTextButton(
        white,
        typography.button.copy(color = neutral70),
        MEDIUM_BUTTON_HEIGHT,
    )
}
