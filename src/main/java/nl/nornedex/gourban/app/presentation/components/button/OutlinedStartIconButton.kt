/*
 * Defines a family of outlined text buttons with a start icon, where each subclass fixes a text
 * style, height and horizontal padding. Invoking an instance forwards to the shared text-button
 * composable with those values filled in.
 */
package nl.nornedex.gourban.app.presentation.components.button

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import nl.nornedex.gourban.app.presentation.theme.neutral30

/**
 * There is no per-call height parameter: invoke always applies this height to the modifier, so
 * every use of a subclass gets the same height.
 */
sealed class OutlinedStartIconButton(
    val textStyle: TextStyle,
    val height: Dp,
    val horizontalPadding: Dp = OutlinedButton.DEFAULT_BUTTON_HORIZONTAL_CONTENT_PADDING
) {
    /**
     * Nullable parameters let callers pass null explicitly and still get the subclass default.
     * Null for enabled becomes true, the same as when it is omitted.
     */
    @Composable
    operator fun invoke(
        onClick: () -> Unit,
        text: String,
        style: TextStyle? = textStyle,
        enabled: Boolean? = true,
        @DrawableRes icon: Int? = null,
        horizontalPadding: Dp? = this.horizontalPadding,
        modifier: Modifier? = Modifier,
        color: Color = neutral30,
    ) {
        // The icon is passed on as given, so null reaches the inner button unchanged and is not
        // replaced by a default.
        OutlinedStartIconTextButton(
            onClick = onClick,
            text = text,
            horizontalPadding = horizontalPadding ?: this.horizontalPadding,
            enabled = enabled ?: true,
            style = style ?: textStyle,
            iconRes = icon,
            color = color,
            modifier = (modifier ?: Modifier).height(height)
        )
    }
}
