package nl.nornedex.gourban.app.presentation.components.form

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.components.card.cardbutton.CardButton

/**
 * A generic form layout component that arranges its content in a column and provides a primary
 * action button (or custom secondary content) at the bottom.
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
 * @param modifier Optional [Modifier] for the root component.
 * @param enabled Whether the primary form button is enabled.
 *        Only used when [secondaryContent] is `null`.
 * @param iconRes Optional drawable resource ID for an icon in the primary form button.
 *        Only used when [secondaryContent] is `null`.
 *
 * @see ScrollableFormComponent
 * @see nl.nornedex.gourban.app.presentation.components.card.cardbutton.CardButton
 * @see nl.nornedex.gourban.app.presentation.components.button.CustomButton
 */
@Composable
fun FormComponent(
    onClickFormButton: () -> Unit,
    @StringRes stringRes: Int,
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    @DrawableRes iconRes: Int? = null,
    secondaryContent: (@Composable () -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // fillMaxSize is applied after the caller's modifier, so the column always takes all the space
    // it is given. SpaceBetween then pushes the footer to the bottom edge.
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        // Content is emitted first, so it stays at the top. It is not scrollable here; content
        // taller than the screen is clipped rather than scrolled.
        content()
        // A non-null secondaryContent fully replaces the button, so onClickFormButton, stringRes,
        // enabled and iconRes are ignored in that case.
        if (secondaryContent != null) {
            secondaryContent()
        } else {
            CardButton {
                // enabled defaults to false, so callers must pass true explicitly for the button
                // to respond.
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
