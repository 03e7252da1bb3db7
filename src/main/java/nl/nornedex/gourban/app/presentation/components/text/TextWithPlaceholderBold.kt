/*
 * Renders a string in which a placeholder from string resources is replaced by a given text. That
 * text is drawn in bold and the rest in a regular span style. The parts from splitKeeping are
 * appended in order into one annotated string shown by a single Text.
 */
package nl.nornedex.gourban.app.presentation.components.text

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle

import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.utils.splitKeeping

@Composable
fun TextWithPlaceholderBold(
    placeholderId: Int,
    textWithPlaceholder: String,
    boldText: String,
    style: TextStyle,
    regularStyle: SpanStyle = SpanStyle(color = neutral70),
) {
    val placeholder = stringResource(placeholderId)

    Text(
        text = buildAnnotatedString {
            // The placeholder is replaced by the bold text, which is then rendered in bold.
            textWithPlaceholder.replace(placeholder, boldText).splitKeeping(boldText).forEach { part ->
                if (part == boldText) {
                    // Bold is chosen only by exact equality with boldText, so any part equal to it
                    // is bold, even one that was already in textWithPlaceholder before the
                    // replacement.
                    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                        append(part)
                    }
                } else {
                    withStyle(regularStyle) {
                        append(part)
                    }
                }
            }
        },
        style = style,
    )
}
