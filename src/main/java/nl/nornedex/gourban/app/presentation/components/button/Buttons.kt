/*
 * Builds the app's themed Compose buttons: a discount badge, a round icon button, a full-width
 * action button and several pill-shaped variants, filled or outlined. Each variant wraps a
 * Material Button or OutlinedButton. Where an icon resource is nullable, the icon is drawn only
 * when it is non-null. The round and full-width buttons stack layers inside a Box. The round one
 * draws an empty circular button with the icon or a loading animation on top. The full-width one
 * swaps its content for the loading animation and can overlay a discount badge. A LoadingAnimation
 * is invoked like a composable with a modifier.
 */
package nl.nornedex.gourban.app.presentation.components.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.animation.LoadingAnimation
import nl.nornedex.gourban.app.presentation.theme.defaultElevation
import nl.nornedex.gourban.app.presentation.theme.fullWidthButtonCornerRadius
import nl.nornedex.gourban.app.presentation.theme.neutral30
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.theme.white

val DEFAULT_BUTTON_HEIGHT = 64.dp
val MEDIUM_BUTTON_HEIGHT = 48.dp
val SMALL_BUTTON_HEIGHT = 32.dp

/**
 * Declared on BoxScope so it can pin itself to the parent's centre-end edge. The white surround
 * icon sets the badge's size, with 12 dp of horizontal padding, and the bold white text is centred
 * over it. For example, 20 renders as "20" followed by the percentage string resource.
 */
@Composable
fun BoxScope.DiscountBadge(percentage: Int) {
    Box(modifier = Modifier.align(Alignment.CenterEnd)) {
        Icon(
            painter = painterResource(id = R.drawable.ic_discount_surrounding),
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 0.dp),
            tint = white,
            contentDescription = null
        )
        Text(
            text = "$percentage${stringResource(id = R.string.percentage)}",
            modifier = Modifier.align(Alignment.Center),
            style = typography.caption.copy(
                color = white,
                fontWeight = FontWeight.Bold
            )
        )
    }
}

/**
 * The Material button is given empty content, and the icon or animation is drawn as a sibling
 * centred over it. This lets iconSize be set independently of the circle's size. The same
 * elevation is passed for the resting and pressed states, so pressing does not change the shadow.
 */
@Composable
fun BaseRoundIconButton(
    onClick: () -> Unit,
    icon: Int,
    backgroundColor: Color,
    border: BorderStroke?,
    contentColor: Color,
    cornerRadius: Dp,
    iconSize: Dp,
    elevation: Dp = 0.dp,
    isLoading: Boolean = false,
    loadingAnimation: LoadingAnimation,
    modifier: Modifier,
    padding: Dp = 0.dp,
    enabled: Boolean = true
) {
    // cornerRadius is used as the circle's width and height, because the shape is always
    // CircleShape.
    val size = cornerRadius
    val iconTint = contentColor
    Box(modifier = modifier) {
        Button(
            onClick = onClick,
            modifier = Modifier.align(Alignment.Center).size(size),
            enabled = enabled,
            elevation = ButtonDefaults.elevation(
                defaultElevation = elevation,
                pressedElevation = elevation
            ),
            shape = CircleShape,
            border = border,
            colors = ButtonDefaults.buttonColors(backgroundColor = backgroundColor)
        ) {}
        // Unlike FullWidthButton, loading here does not replace onClick; only enabled stops
        // clicks.
        if (isLoading) {
            loadingAnimation(modifier = Modifier.size(iconSize).align(Alignment.Center))
        } else {
            Icon(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier.size(iconSize).align(Alignment.Center),
                tint = iconTint
            )
        }
    }
}

/**
 * Loading replaces the icon, text and custom content with the animation. The discount badge still
 * overlays the button's end edge in either state.
 */
@Composable
fun FullWidthButton(
    onClick: () -> Unit,
    text: String?,
    textStyle: TextStyle,
    colors: ButtonColors,
    iconRes: Int? = null,
    fillMaxSize: Boolean = true,
    horizontalPadding: Dp,
    enabled: Boolean,
    showLoading: Boolean = false,
    loadingAnimation: LoadingAnimation,
    discountPercentage: Int? = null,
    content: (@Composable BoxScope.() -> Unit)? = null,
    modifier: Modifier,
    loadingEnabled: Boolean = true,
    iconResOverride: Int? = null
) {
    // Loading needs both flags. For example, showLoading = true with loadingEnabled = false keeps
    // the normal content and a working onClick.
    val isLoading = showLoading && loadingEnabled
    // A non-null iconResOverride takes precedence over iconRes, whatever iconRes holds.
    val icon = iconResOverride ?: iconRes
    Box(modifier = modifier) {
        Button(
            // Clicks are ignored while loading
            onClick = if (isLoading) ({}) else onClick,
            modifier = if (fillMaxSize) Modifier.fillMaxSize() else Modifier,
            enabled = enabled,
            elevation = ButtonDefaults.elevation(
                defaultElevation = defaultElevation,
                pressedElevation = defaultElevation
            ),
            shape = RoundedCornerShape(fullWidthButtonCornerRadius),
            colors = colors,
            contentPadding = PaddingValues(horizontal = horizontalPadding)
        ) {
            if (isLoading) {
                // The animation fills the button only when the button itself fills its parent, so
                // both follow the same fillMaxSize flag.
                loadingAnimation(modifier = if (fillMaxSize) Modifier.fillMaxSize() else Modifier)
            } else {
                // The icon, text and custom content are each optional and are laid out in that
                // order in the button's row. With all three null, the button shows no content.
                if (icon != null) {
                    Icon(painter = painterResource(id = icon), contentDescription = null)
                }
                text?.let { Text(text = it, style = textStyle) }
                // content expects a BoxScope receiver, which the button's RowScope lacks, so it is
                // wrapped in its own Box.
                content?.let { Box { it() } }
            }
        }
        // Drawn after the Button in the outer Box, so the badge paints above it.
        if (discountPercentage != null) {
            DiscountBadge(discountPercentage)
        }
    }
}

/**
 * A circular outlined button with a 1 dp neutral30 border and an icon as its only content. Its
 * size comes entirely from the caller's modifier.
 */
@Composable
fun OutlinedIconButton(
    onClick: () -> Unit,
    iconRes: Int,
    modifier: Modifier
) {
    val icon = iconRes
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        shape = CircleShape,
        border = BorderStroke(1.dp, neutral30)
    ) {
        Icon(painter = painterResource(id = icon), contentDescription = null)
    }
}

/**
 * A 100 dp corner radius rounds the ends fully at typical button heights. The color parameter sets
 * only the border. The content colour is fixed to neutral30 over a transparent background.
 */
@Composable
fun OutlinedStartIconTextButton(
    onClick: () -> Unit,
    text: String,
    horizontalPadding: Dp,
    fillMaxWidth: Boolean = false,
    style: TextStyle,
    iconRes: Int?,
    color: Color,
    modifier: Modifier,
    enabled: Boolean = true
) {
    val textStyle = style
    val icon = iconRes
    val borderColor = color
    OutlinedButton(
        onClick = onClick,
        enabled = enabled,
        modifier = if (fillMaxWidth) modifier.fillMaxWidth() else modifier,
        shape = RoundedCornerShape(100.dp),
        border = BorderStroke(1.dp, borderColor),
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = Color.Transparent,
            contentColor = neutral30
        ),
        contentPadding = PaddingValues(horizontal = horizontalPadding)
    ) {
        if (icon != null) {
            Icon(painter = painterResource(id = icon), contentDescription = null)
        }
        Text(
            text = text,
            modifier = if (fillMaxWidth) Modifier.weight(1f) else Modifier,
            style = textStyle
        )
    }
}

/**
 * Matches the start-icon outline variant, except that the border is always neutral30 and the
 * optional icon trails the text.
 */
@Composable
fun OutlinedTextButton(
    onClick: () -> Unit,
    text: String,
    horizontalPadding: Dp,
    fillMaxWidth: Boolean = false,
    textStyle: TextStyle,
    iconRes: Int?,
    modifier: Modifier,
    enabled: Boolean = true
) {
    val icon = iconRes
    OutlinedButton(
        onClick = onClick,
        enabled = enabled,
        modifier = if (fillMaxWidth) modifier.fillMaxWidth() else modifier,
        shape = RoundedCornerShape(100.dp),
        border = BorderStroke(1.dp, neutral30),
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = Color.Transparent,
            contentColor = neutral30
        ),
        contentPadding = PaddingValues(horizontal = horizontalPadding)
    ) {
        // With fillMaxWidth, the weighted text pushes the trailing icon to the far end.
        Text(
            text = text,
            modifier = if (fillMaxWidth) Modifier.weight(1f) else Modifier,
            style = textStyle
        )
        if (icon != null) {
            Icon(painter = painterResource(id = icon), contentDescription = null)
        }
    }
}

/**
 * The filled counterpart of the start-icon outline variant. color becomes the background, while
 * content stays neutral30 and there is no border.
 */
@Composable
fun StartIconTextButton(
    onClick: () -> Unit,
    text: String,
    horizontalPadding: Dp,
    fillMaxWidth: Boolean = false,
    textStyle: TextStyle,
    color: Color,
    icon: Int?,
    modifier: Modifier,
    enabled: Boolean = true
) {
    val backgroundColor = color
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = if (fillMaxWidth) modifier.fillMaxWidth() else modifier,
        shape = RoundedCornerShape(100.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = backgroundColor,
            contentColor = neutral30
        ),
        contentPadding = PaddingValues(horizontal = horizontalPadding)
    ) {
        if (icon != null) {
            Icon(painter = painterResource(id = icon), contentDescription = null)
        }
        Text(
            text = text,
            modifier = if (fillMaxWidth) Modifier.weight(1f) else Modifier,
            style = textStyle
        )
    }
}
