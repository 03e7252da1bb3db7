/*
 * Wraps ButtonTextNavigationBar so callers only give the title text and close handler; the bar's
 * icon is always the close drawable.
 */
package nl.nornedex.gourban.app.presentation.components.navigation.navigationbar

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import nl.nornedex.gourban.app.R

@Composable
fun CloseButtonTextNavigationBar(
    @StringRes textRes: Int,
    onCloseButtonClicked: () -> Unit
) {
    ButtonTextNavigationBar(
        stringRes = textRes,
        onClick = onCloseButtonClicked,
        iconRes = R.drawable.ic_close
    )
}
