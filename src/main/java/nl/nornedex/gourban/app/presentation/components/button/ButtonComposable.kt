/*
 * Draws the app's standard buttons from two choices. A ButtonType picks the background, the text
 * colour and the outline, and a ButtonSize picks the height and the text style. ButtonComposable
 * does all the drawing: LargeFilledPrimaryButton and SupportButton only fix a type and a size.
 * NorneDexTextButton bypasses it to draw a plain text button in the brand green.
 */
package nl.nornedex.gourban.app.presentation.components.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.presentation.theme.fullWidthButtonCornerRadius
import nl.nornedex.gourban.app.presentation.theme.neutral30
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen
import nl.nornedex.gourban.app.presentation.theme.textButton
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.theme.white

/**
 * PRIMARY is filled green, SECONDARY filled grey, TERTIARY white with a grey outline.
 */
enum class ButtonType { PRIMARY, SECONDARY, TERTIARY }

/**
 * Each size carries the height the button is given; only BIG also switches the label to the button
 * text style, while the others use subtitle1.
 */
enum class ButtonSize(val height: androidx.compose.ui.unit.Dp) { SMALL(SMALL_BUTTON_HEIGHT), MEDIUM(MEDIUM_BUTTON_HEIGHT), BIG(DEFAULT_BUTTON_HEIGHT) }

@Composable
fun ButtonComposable(
    text: String,
    type: ButtonType,
    size: ButtonSize,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    onClick: () -> Unit
) {
    // Background per type; the when is exhaustive, so a new ButtonType must get a colour here
    // before it compiles.
    val background = when (type) {
        ButtonType.PRIMARY -> norneDexGreen
        ButtonType.SECONDARY -> neutral70
        ButtonType.TERTIARY -> white
    }
    // Text colour is grey on the white TERTIARY button and white on the two filled ones.
    val content = if (type == ButtonType.TERTIARY) neutral70 else white
    // Disabling goes through enabled, so while isEnabled is false Material's default disabled
    // colours from buttonColors replace the background and content colours chosen above.
    Button(
        onClick = onClick,
        modifier = modifier.height(size.height),
        enabled = isEnabled,
        shape = RoundedCornerShape(fullWidthButtonCornerRadius),
        border = if (type == ButtonType.TERTIARY) BorderStroke(1.dp, neutral30) else null,
        colors = ButtonDefaults.buttonColors(backgroundColor = background, contentColor = content),
        contentPadding = PaddingValues(horizontal = 16.dp)
    ) {
        // The colour is copied into the style as well as set as contentColor, so the label stays
        // grey or white whatever colour the chosen style carries.
        Text(text = text, style = (if (size == ButtonSize.BIG) typography.button else typography.subtitle1).copy(color = content))
    }
}

/**
 * The big green button.
 */
@Composable
fun LargeFilledPrimaryButton(onClick: () -> Unit, text: String, modifier: Modifier = Modifier) =
    ButtonComposable(text, ButtonType.PRIMARY, ButtonSize.BIG, modifier, onClick = onClick)

/**
 * A button drawn as text only, green unless color is given.
 */
@Composable
fun NorneDexTextButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, color: Color = norneDexGreen) {
    // Unlike ButtonComposable, there is no background or outline here, only the text.
    TextButton(onClick = onClick, modifier = modifier) {
        // The color argument overrides the brand green that textButton already sets, so callers
        // can recolour it without a new style.
        Text(text = text, style = typography.textButton.copy(color = color))
    }
}

/**
 * The small outlined "need help" button.
 */
@Composable
fun SupportButton(onClick: () -> Unit, text: String, modifier: Modifier = Modifier) =
    ButtonComposable(text, ButtonType.TERTIARY, ButtonSize.SMALL, modifier, onClick = onClick)
