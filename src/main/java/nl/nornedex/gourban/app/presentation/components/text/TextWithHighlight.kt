/*
 * Shows a sentence in neutral70 in which the highlight text is bold, green and tagged with the
 * url, and reports taps on it. The placeholder string resource is first replaced by the highlight,
 * and splitKeeping then cuts the result. Every piece equal to highlight gets the link style,
 * including any occurrence that was already in the input.
 */
package nl.nornedex.gourban.app.presentation.components.text

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.utils.splitKeeping

@Composable
fun TextWithHighlight(
    textWithPlaceholder: String,
    highlight: String,
    url: String,
    onClickHighlight: () -> Unit,
    modifier: Modifier = Modifier
) {
    val text = buildAnnotatedString {
        textWithPlaceholder.replace(stringResource(R.string.placeholder), highlight).splitKeeping(highlight).forEach { subString ->
            if (subString == highlight) {
                pushStringAnnotation(tag = "url", annotation = url)
                withStyle(style = SpanStyle(color = norneDexGreen, fontWeight = FontWeight.Bold)) {
                    append(subString)
                }
                // Closes the url annotation, so plain text after the highlight is not clickable
                pop()
            } else {
                withStyle(style = SpanStyle(color = neutral70)) {
                    append(subString)
                }
            }
        }
    }
    val nonClickableStyle = typography.body1
    ClickableText(
        text = text,
        modifier = modifier,
        style = nonClickableStyle
    ) { offset: Int ->
        text.getStringAnnotations(tag = "url", start = offset, end = offset).firstOrNull()?.let {
            // A tap counts only when an annotation tagged "url" covers the tapped character
            // offset. The url value itself is not used; the callback simply runs.
            onClickHighlight()
        }
    }
}
