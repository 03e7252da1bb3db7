/*
 * Shows the screen for a pending request to join an organisation. The fragment hosts a ComposeView
 * that draws BusinessAccountRequestActiveScreen with a view model provided by Koin. The user can
 * open a confirmation dialog and cancel the request from there. The view model then raises
 * navigateToBusinessOptions, which the screen consumes to move to the business account options.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.requestactive

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.components.dialog.ActionDialogScreen
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.BaseFragment
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.requestactive.dialog.CancelRequestActionDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

class BusinessAccountRequestActiveFragment : BaseFragment() {

    /**
     * Koin resolves the view model lazily and scopes it to this fragment.
     */
    private val viewModel by viewModel<BusinessAccountRequestActiveViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, rather
            // than when the ComposeView detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                NorneDexTheme(false) {
                    BusinessAccountRequestActiveScreen(findNavController(), viewModel)
                }
            }
        }
}

/**
 * Reads navigateToBusinessOptions and showCancelRequestDialog during composition, so each change
 * in the view model redraws the screen and checks them again.
 */
@Composable
private fun BusinessAccountRequestActiveScreen(navController: NavController, viewModel: BusinessAccountRequestActiveViewModel) {
    // After cancelling, the options screen replaces everything above the menu
    if (viewModel.navigateToBusinessOptions.value) {
        // The flag is reset before navigating, so a recomposition while the flag is still true
        // cannot navigate a second time.
        viewModel.navigateToBusinessOptions.value = false
        // Because inclusive is false, the user menu itself stays on the back stack, and going back
        // from the options screen lands on it.
        navController.navigate(
            R.id.businessAccountOptionsFragment, null,
            NavOptions.Builder().setPopUpTo(R.id.userMenuFragment, false).build()
        )
    }
    ActionDialogScreen(
        content = {
            NavigationBarScreen(
                title = R.string.business_join_organization_title,
                onClick = { navController.navigateUp() },
                iconRes = R.drawable.ic_arrow_back,
            ) {
                Column(Modifier.padding(24.dp)) {
                    // The briefcase image takes 40% of the available width.
                    Image(painterResource(R.drawable.ic_briefcase), null, Modifier.fillMaxWidth(0.4f))
                    Spacer(Modifier.height(32.dp))
                    Text(stringResource(R.string.business_join_organization_pending_title), style = typography.h1)
                    Spacer(Modifier.height(4.dp))
                    Text(stringResource(R.string.business_join_organization_pending_subtitle), style = typography.body1.copy(neutral70))
                    Spacer(Modifier.height(24.dp))
                    // This button only opens the dialog; the request is cancelled from the
                    // dialog's confirm action.
                    CustomButton.Outlined.invoke(
                        { viewModel.showCancelRequestDialog.value = true },
                        stringResource(R.string.business_join_organization_pending_button_cancel_request)
                    )
                }
            }
        },
        dialogs = listOf {
            // Dismissing hides the dialog, and confirming calls cancelRequest on the view model.
            CancelRequestActionDialog(viewModel.showCancelRequestDialog.value, { viewModel.showCancelRequestDialog.value = false }, viewModel::cancelRequest)
        }
    )
    // Drawn over the screen for errors raised by the view model.
    ShowBaseViewModelErrorDialog(viewModel)
}
