package nl.nornedex.gourban.app.presentation.components.navigation.navigationbar

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.theme.white

/**
 * A ButtonTextNavigationBar whose button is fixed to the back arrow. Tapping the arrow calls
 * onBackButtonClicked.
 */
@Composable
fun BackButtonTextNavigationBar(
    @StringRes titleRes: Int,
    onBackButtonClicked: () -> Unit,
    backgroundColor: Color = white,
) {
    ButtonTextNavigationBar(
        stringRes = titleRes,
        iconRes = R.drawable.ic_arrow_back,
        onClick = onBackButtonClicked,
        background = backgroundColor,
    )
}
