/*
 * Defines round icon buttons whose look is fixed per subclass. Invoke lets a call override
 * colours, border, padding, icon size, elevation and enabled state, then hands everything to the
 * base round button.
 */
package nl.nornedex.gourban.app.presentation.components.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.presentation.components.animation.LoadingAnimation

/**
 * Corner radius and loading animation have no invoke parameter, so they always come from the
 * subclass. The icon size defaults to 24.dp and the border to none.
 */
sealed class RoundIconButton(
    val cornerRadius: Dp,
    val containerColor: Color,
    val contentColor: Color,
    val border: BorderStroke? = null,
    val loadingAnimation: LoadingAnimation,
    val elevation: Dp,
    val iconSize: Dp = 24.dp
) {
    /**
     * Any null argument falls back to the subclass value, or to 20.dp for padding and true for
     * enabled. The border can't be removed here, because null means "use the subclass border".
     */
    @Composable
    operator fun invoke(
        onClick: () -> Unit,
        icon: Int,
        containerColor: Color? = this.containerColor,
        contentColor: Color? = this.contentColor,
        border: BorderStroke? = null,
        padding: Dp? = 20.dp,
        iconSize: Dp? = this.iconSize,
        enabled: Boolean? = true,
        modifier: Modifier? = Modifier,
        elevation: Dp? = this.elevation

    ) {
        // Example: a call with padding = null and no iconSize gets 20.dp of padding and the
        // subclass iconSize, which is 24.dp unless the subclass sets another value.
        BaseRoundIconButton(
            onClick = onClick,
            icon = icon,
            backgroundColor = containerColor ?: this.containerColor,
            border = border ?: this.border,
            contentColor = contentColor ?: this.contentColor,
            cornerRadius = cornerRadius,
            padding = padding ?: 20.dp,
            iconSize = iconSize ?: this.iconSize,
            elevation = elevation ?: this.elevation,
            enabled = enabled ?: true,
            loadingAnimation = loadingAnimation,
            modifier = modifier ?: Modifier
        )
    }

}
