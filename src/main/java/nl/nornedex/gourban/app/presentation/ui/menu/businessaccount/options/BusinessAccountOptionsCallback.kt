/*
 * Compose entry point and click handlers for the business account options screen.
 * BusinessAccountOptionsCallback draws BusinessAccountsOptionsScreen from the fragment arguments.
 * The two top-level functions build lambdas that navigate from the options fragment to the join or
 * the create business account screen.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.options

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalView
import androidx.navigation.NavController
import androidx.navigation.findNavController

@Composable
fun BusinessAccountOptionsCallback(
    onCreateBusinessAccountClick: () -> Unit,
    onJoinBusinessAccountClick: () -> Unit,
    onCheckoutClick: (String) -> Unit,
    onBackClick: () -> Unit,
    args: BusinessAccountOptionsFragmentArgs
) {
    // The NavController is looked up from the hosting view, so this must be composed inside a view
    // that belongs to a navigation host.
    BusinessAccountsOptionsScreen(args.requestName, args.requestState, LocalView.current.findNavController())
}

fun joinOrganizationClick(navController: NavController): () -> Unit = {
    navController.navigate(BusinessAccountOptionsFragmentDirections.actionBusinessAccountOptionsFragmentToJoinBusinessAccountFragment())
}

fun createOrganizationClick(navController: NavController): () -> Unit = {
    navController.navigate(BusinessAccountOptionsFragmentDirections.actionBusinessAccountOptionsFragmentToCreateBusinessAccountFragment())
}
