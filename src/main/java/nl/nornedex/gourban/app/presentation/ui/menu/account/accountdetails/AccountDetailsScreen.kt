/*
 * Composes the profile menu. It gets a view model from the fragment, passing a fused location
 * client, starts two loads, shows the view model's error dialog and draws one row per user field.
 * Both the back arrow and the rows navigate through the controller found from the passed view.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.account.accountdetails

import android.view.View
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.navigation.findNavController
import com.google.android.gms.location.LocationServices
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.presentation.components.row.MenuRow
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

/** The account details screen: first name and e-mail, each opening its edit screen. */
@Composable
fun DefaultCallback(fragment: AccountDetailsFragment, view: View) {
    // Not wrapped in remember, so the lookup and the creation of the location client repeat on
    // recomposition. The client is a parameter for the view model's construction.
    val viewModel = fragment.getViewModel<AccountDetailsViewModel> {
        parametersOf(LocationServices.getFusedLocationProviderClient(fragment.requireActivity()))
    }
    // Keyed on a constant, so both calls run once when the screen enters composition, in this
    // order, in one coroutine.
    LaunchedEffect(true) {
        viewModel.loadUser()
        viewModel.checkTurkeyAsBillableBranch()
    }
    // Draws the dialog for whatever error the view model holds.
    ShowBaseViewModelErrorDialog(viewModel)
    // A null user leaves both descriptions empty through orEmpty.
    val user = viewModel.user.value
    // The back arrow pops this screen off the navigation stack.
    NavigationBarScreen(
        title = R.string.account_menu_profile,
        onClick = { view.findNavController().popBackStack() },
        iconRes = R.drawable.ic_arrow_back
    ) {
        Column {
            // Opens the name editor; both rows use the same user icon.
            MenuRow(
                title = stringResource(R.string.field_first_name_title),
                icon = R.drawable.ic_user,
                description = user?.firstName.orEmpty(),
                onClick = {
                    view.findNavController()
                        .navigate(AccountDetailsFragmentDirections.actionAccountDetailsFragmentToEditNameFragment())
                }
            )
            // Opens the e-mail editor through the generated action.
            MenuRow(
                title = stringResource(R.string.field_email_title),
                icon = R.drawable.ic_user,
                description = user?.email.orEmpty(),
                onClick = {
                    view.findNavController()
                        .navigate(AccountDetailsFragmentDirections.actionAccountDetailsFragmentToEditEmailFragment())
                }
            )
        }
    }
}
