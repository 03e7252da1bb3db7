package nl.nornedex.gourban.app.presentation.components.button

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Base for outlined text buttons of one fixed height; subclasses supply the text style and height.
 */
abstract class OutlinedButton(
    private val textStyle: TextStyle,
    private val buttonHeight: Dp,
    private val horizontalPadding: Dp = DEFAULT_BUTTON_HORIZONTAL_CONTENT_PADDING
) {

    @Composable
    operator fun invoke(
        onClick: () -> Unit,
        text: String,
        style: TextStyle? = textStyle,
        enabled: Boolean? = true,
        @DrawableRes iconRes: Int? = null,
        horizontalPadding: Dp? = this.horizontalPadding,
        modifier: Modifier? = Modifier
    ) {
        OutlinedTextButton(
            text = text,
            textStyle = style ?: textStyle,
            onClick = onClick,
            enabled = enabled ?: true,
            iconRes = iconRes,
            horizontalPadding = horizontalPadding ?: this.horizontalPadding,
            modifier = (modifier ?: Modifier).height(buttonHeight)
        )
    }

    companion object {
        val DEFAULT_BUTTON_HORIZONTAL_CONTENT_PADDING = 20.dp
        val SMALL_BUTTON_HORIZONTAL_CONTENT_PADDING = 16.dp
    }
}
