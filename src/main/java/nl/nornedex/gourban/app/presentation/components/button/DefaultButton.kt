package nl.nornedex.gourban.app.presentation.components.button

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.presentation.components.animation.LoadingAnimation
import nl.nornedex.gourban.app.presentation.theme.white
import nl.nornedex.gourban.app.presentation.theme.zonesPromotion

/**
 * Base for styled full-width buttons: subclasses fix the colours, text style, base modifier and
 * loading animation, and callers invoke the instance like a composable.
 */
abstract class DefaultButton(
    private val containerColor: Color,
    private val contentColor: Color,
    private val textStyle: TextStyle,
    private val modifier: Modifier,
    private val loadingAnimation: LoadingAnimation,
    private val horizontalPadding: Dp = DEFAULT_BUTTON_HORIZONTAL_CONTENT_PADDING
) {

    @Composable
    operator fun invoke(
        onClick: () -> Unit,
        text: String,
        iconRes: Int? = null,
        enabled: Boolean? = true,
        horizontalPadding: Dp? = this.horizontalPadding,
        loadingEnabled: Boolean? = true,
        isLoading: Boolean? = false,
        iconResOverride: Int? = null,
        modifier: Modifier? = Modifier,
        content: @Composable (BoxScope.() -> Unit)? = null
    ) {
        // Every nullable argument falls back to its default here, so passing null explicitly
        // behaves the same as omitting it.
        FullWidthButton(
            text = text,
            textStyle = textStyle,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = if (iconResOverride == null) containerColor else zonesPromotion,
                contentColor = if (iconResOverride == null) contentColor else white
            ),
            onClick = onClick,
            iconRes = iconRes,
            enabled = enabled ?: true,
            horizontalPadding = horizontalPadding ?: this.horizontalPadding,
            loadingEnabled = loadingEnabled ?: true,
            showLoading = isLoading ?: false,
            loadingAnimation = loadingAnimation,
            content = content,
            iconResOverride = iconResOverride,
            modifier = this.modifier.then(modifier ?: Modifier)
        )
    }

    /**
     * Variant without text: the layout comes entirely from buttonContent, which is required here,
     * unlike the optional content of the text overload.
     */
    @Composable
    operator fun invoke(
        onClick: () -> Unit,
        iconRes: Int? = null,
        enabled: Boolean? = true,
        horizontalPadding: Dp? = this.horizontalPadding,
        loadingEnabled: Boolean? = true,
        isLoading: Boolean? = false,
        iconResOverride: Int? = null,
        modifier: Modifier? = Modifier,
        buttonContent: @Composable BoxScope.() -> Unit
    ) {
        FullWidthButton(
            text = null,
            textStyle = textStyle,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = if (iconResOverride == null) containerColor else zonesPromotion,
                contentColor = if (iconResOverride == null) contentColor else white
            ),
            onClick = onClick,
            iconRes = iconRes,
            enabled = enabled ?: true,
            horizontalPadding = horizontalPadding ?: this.horizontalPadding,
            loadingEnabled = loadingEnabled ?: true,
            showLoading = isLoading ?: false,
            loadingAnimation = loadingAnimation,
            content = buttonContent,
            iconResOverride = iconResOverride,
            modifier = this.modifier.then(modifier ?: Modifier)
        )
    }

    companion object {
        /**
         * Default horizontal inner padding; SMALL is a narrower alternative for subclasses to pass
         * in.
         */
        val DEFAULT_BUTTON_HORIZONTAL_CONTENT_PADDING = 20.dp
        val SMALL_BUTTON_HORIZONTAL_CONTENT_PADDING = 16.dp
    }
}
