package nl.nornedex.gourban.app.presentation.components.form

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.components.card.cardbutton.CardButton
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.appbar.buttons.QuestionButton

/**
 * A scrollable form layout component that arranges its content vertically in a scrollable
 * column and provides a primary action button at the bottom, with an optional [QuestionButton]
 * that triggers an action.
 *
 * This composable aligns its [content] to the top and places either a [secondaryContent]
 * or a single primary action button in a
 * [nl.nornedex.gourban.app.presentation.components.card.cardbutton.CardButton] at the bottom.
 *
 * @param content The main form content displayed from the top.
 * @param secondaryContent If provided, replaces the default primary action button area.
 * Use this to supply any custom composable footer.
 * @param onClickFormButton Callback executed when the primary form button is pressed.
 *        Only used when [secondaryContent] is `null`.
 * @param stringRes String resource ID for the primary form button label.
 *        Only used when [secondaryContent] is `null`.
 * @param enabled Whether the primary form button is enabled.
 *        Only used when [secondaryContent] is `null`.
 * @param iconRes Optional drawable resource ID for an icon in the primary form button.
 *        Only used when [secondaryContent] is `null`.
 * @param spacing spacing between the content and the primary action button.
 * @param onQuestionClick If provided, shows a [QuestionButton] above the primary form button.
 *        Only used when [secondaryContent] is `null`.
 *
 * @see FormComponent
 * @see nl.nornedex.gourban.app.presentation.components.card.cardbutton.CardButton
 * @see nl.nornedex.gourban.app.presentation.components.button.CustomButton
 */
@Composable
fun ScrollableFormComponent(
    onClickFormButton: () -> Unit,
    @StringRes stringRes: Int,
    enabled: Boolean = false,
    @DrawableRes iconRes: Int? = null,
    spacing: Dp = 0.dp,
    // Secondary content (buttons or other UI)
    secondaryContent: (@Composable () -> Unit)? = null,
    // Optional question action
    onQuestionClick: (() -> Unit)? = null,
    // Main content of the form
    content: @Composable () -> Unit
) {
    // The scroll position is remembered across recompositions, so the form keeps its offset while
    // state changes redraw it.
    val scrollState = rememberScrollState()

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this inner column whatever height remains after the footer. The footer
        // stays pinned while this column scrolls. verticalScroll comes before weight and padding,
        // so the horizontal 24.dp padding sits inside the scrolling area.
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Content is a plain composable rather than a ColumnScope lambda, so callers cannot
            // use column-scoped modifiers such as weight on their children.
            content()

            // This spacer scrolls with the content. With the default 0.dp it adds no gap, and the
            // gap only appears at the end of the scrolled content.
            Spacer(Modifier.height(spacing))
        }
        // Buttons or secondary content
        if (secondaryContent != null) {
            // A non-null secondaryContent also suppresses the question button, so onQuestionClick
            // has no effect alongside it.
            secondaryContent()
        } else {
            // Optional question button
            if (onQuestionClick != null) {
                // align(End) places the question button at the right edge in left-to-right
                // layouts, inset by the same 24.dp used for the content.
                Box(modifier = Modifier.padding(horizontal = 24.dp).align(Alignment.End)) {
                    QuestionButton(
                        onClick = onQuestionClick
                    )
                }
                // This is a width spacer inside a vertical column, so it adds no vertical gap
                // between the question button and the card.
                Spacer(Modifier.width(8.dp))
            }
            // The button label is resolved with stringResource on each composition, so stringRes
            // must be a valid string ID even when the button is disabled.
            CardButton {
                CustomButton.Primary.invoke(
                    onClick = onClickFormButton,
                    text = stringResource(stringRes),
                    iconRes = iconRes,
                    enabled = enabled
                )
            }
        }
    }
}
