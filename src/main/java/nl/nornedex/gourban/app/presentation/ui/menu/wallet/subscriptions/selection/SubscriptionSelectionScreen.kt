/*
 * Renders the subscriptions held by SubscriptionSelectionViewModel and lets the user pick one
 * before going on to choose a payment source. SubscriptionSelectionScreen wraps the content in a
 * NavigationBarScreen. Its back icon navigates up, and its loading flag mirrors the view model.
 * Tapping an item calls back into the view model. The updated selectedSubscription state then
 * recomposes the highlighting and enables the forward button, which navigates with the chosen
 * subscription's code.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.subscriptions.selection

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.form.ScrollableFormComponent
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.presentation.theme.typography

@Composable
fun AddSubscriptionSelectionContent(
    viewModel: SubscriptionSelectionViewModel,
    navController: NavController
) {
    // Reading these state delegates makes the content recompose whenever the view model replaces
    // the list or the selection.
    val subscriptions by viewModel.subscriptions
    val selectedSubscription by viewModel.selectedSubscription

    ScrollableFormComponent(
        {
            // This null check repeats the enabled condition, so a click with nothing selected does
            // nothing.
            selectedSubscription?.let {
                navController.navigate(
                    SubscriptionSelectionFragmentDirections.actionSubscriptionSelectionFragmentToSubscriptionPaymentSourceFragment(
                        it.code
                    )
                )
            }
        },
        R.string.subscription_select_subscription_button_pay,
        iconRes = R.drawable.ic_arrow_forward,
        enabled = selectedSubscription != null
    ) {

        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = stringResource(R.string.subscription_select_subscription_header_title),
            style = typography.h1
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.subscription_select_subscription_header_subtitle),
            style = typography.body2
        )

        Spacer(modifier = Modifier.height(20.dp))
        Column(modifier = Modifier
            .fillMaxWidth()) {

            // An item is highlighted when it equals the current selection by ==, so highlighting
            // depends on how SubscriptionDetails defines equality.
            subscriptions.forEach { subscription ->
                SubscriptionListItem(
                    subscription,
                    subscription == selectedSubscription,
                    { viewModel.onSubscriptionClicked(subscription) }
                )
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

@Composable
fun SubscriptionSelectionScreen(
    viewModel: SubscriptionSelectionViewModel,
    navController: NavController
) {
    // The loading flag is read at screen level, so it covers the whole content rather than just
    // the list.
    val isLoading by viewModel.isLoading
    NavigationBarScreen(
        title = R.string.subscription_select_subscription_title,
        onClick = {navController.navigateUp()},
        iconRes = R.drawable.ic_arrow_back,
        isLoading = isLoading
    ) {
        AddSubscriptionSelectionContent(
            viewModel = viewModel,
            navController = navController
        )
    }
}
