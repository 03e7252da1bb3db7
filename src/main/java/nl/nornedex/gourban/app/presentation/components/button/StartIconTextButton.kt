/*
 * Holds a default color, text style, height and horizontal padding for a family of buttons, and
 * applies them when an instance is called like a composable function. Each call forwards to a
 * StartIconTextButton function with the resolved arguments, and appends the stored height to the
 * caller's modifier.
 */
package nl.nornedex.gourban.app.presentation.components.button

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * Subclasses fix these defaults. horizontalPadding falls back to the outlined-button content
 * padding when a subclass leaves it out.
 */
abstract class StartIconTextButton(
    private val color: Color,
    private val textStyle: TextStyle,
    private val height: Dp,
    private val horizontalPadding: Dp = OutlinedButton.DEFAULT_BUTTON_HORIZONTAL_CONTENT_PADDING,
) {

    /**
     * The stored height is appended after the caller's modifier on every call. Color is not
     * nullable, so it only defaults to the stored color and never falls back from null.
     */
    @Suppress("LongParameterList")
    @Composable
    operator fun invoke(
        onClick: () -> Unit,
        text: String,
        style: TextStyle? = textStyle,
        color: Color = this.color,
        enabled: Boolean? = true,
        @DrawableRes icon: Int? = null,
        padding: Dp? = horizontalPadding,
        modifier: Modifier? = Modifier,
    ) {
        // Nullable arguments fall back to the constructor values, so passing null for padding or
        // style behaves like omitting it; enabled falls back to true.
        StartIconTextButton(
            onClick = onClick,
            text = text,
            horizontalPadding = padding ?: horizontalPadding,
            enabled = enabled ?: true,
            textStyle = style ?: textStyle,
            color = color,
            icon = icon,
            modifier = (modifier ?: Modifier).height(height),
        )
    }
}
