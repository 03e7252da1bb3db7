/*
 * Renders the account menu: a top bar whose back arrow pops the back stack, four navigation rows
 * and a logout button, all inside a dialog host that can show the logout confirmation. The view
 * model's state decides whether that confirmation is visible. Confirming it calls the view model,
 * whose logout event makes the screen finish its hosting activity. The content composable only
 * lays out the rows and hands the navController, and in one case the context, to their click
 * handlers.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.account.menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.components.dialog.ActionDialogScreen
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.presentation.components.row.MenuRow
import nl.nornedex.gourban.app.utils.context.getActivity
import unnamed.InsuranceNavigation
import unnamed.LogoutClick
import unnamed.PaymentMethodNavigation
import unnamed.ProfileNavigation
import unnamed.VehicleRequirementsNavigation

@Composable
fun AccountMenuScreen(
    viewModel: AccountMenuViewModel,
    navController: NavController
) {
    val context = LocalContext.current
    // Reading the state through the delegate subscribes this composable to it, so each write from
    // showLogoutPopUp recomposes the screen and updates the dialog's visible flag.
    val logoutPopUpVisible by viewModel.logoutPopUpVisible

    // Once logged out, close the hosting activity
    viewModel.logoutEvent.collect {
        // getActivity can yield null, in which case the safe call skips finishing and the screen
        // stays as it is.
        context.getActivity()?.finish()
    }

    ActionDialogScreen(
        content = {
            NavigationBarScreen(
                title = R.string.account_menu_title,
                onClick = { navController.popBackStack() },
                iconRes = R.drawable.ic_arrow_back
            ) {
                AccountMenuContent(viewModel, navController)
            }
        },
        dialogs = listOf({
            // Closing or cancelling calls showLogoutPopUp(false), while confirming leaves the flag
            // untouched and starts logout instead, after which the activity finishes.
            LogoutDialog(
                visible = logoutPopUpVisible,
                onClose = { viewModel.showLogoutPopUp(false) },
                onButtonPositive = { viewModel.onLogoutClicked() })
        })
    )
}

@Composable
private fun AccountMenuContent(
    viewModel: AccountMenuViewModel,
    navController: NavController
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 40.dp),
        verticalArrangement = Arrangement.Top
    ) {
        MenuRow(
            title = stringResource(id = R.string.account_menu_profile),
            icon = R.drawable.ic_user,
            onClick = ProfileNavigation(navController)
        )

        MenuRow(
            title = stringResource(id = R.string.account_menu_payment_method),
            icon = R.drawable.ic_wallet,
            onClick = PaymentMethodNavigation(context, navController)
        )

        MenuRow(
            title = stringResource(id = R.string.account_menu_insurance),
            icon = R.drawable.ic_insurance,
            onClick = InsuranceNavigation(navController)
        )

        MenuRow(
            title = stringResource(id = R.string.account_menu_vehicle_requirements),
            icon = R.drawable.ic_marker_indicator_scooter,
            onClick = VehicleRequirementsNavigation(navController)
        )

        // The weighted spacer takes all leftover height in the column, which pushes the logout
        // button to the bottom, just above the 40 dp bottom padding.
        Spacer(modifier = Modifier.weight(1f))

        CustomButton.Outlined(
            text = stringResource(id = R.string.button_log_out),
            onClick = LogoutClick(viewModel),
            modifier = Modifier.padding(horizontal = 24.dp),
            enabled = true
        )
    }
}
