/*
 * Connects the add-payment-source selection screen to its fragment's navigation, view model and
 * fragment results.
 */
package nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.add.selection

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController

@Composable
fun PaymentSourceSelectionContent(
    composeTestRule: ComposeView,
    addPaymentMethodsContentFragment: AddPaymentSourceSelectionFragment
) {
    val navController = addPaymentMethodsContentFragment.findNavController()
    // On success, the result is posted under the fragment's key with an empty bundle before
    // navigating up, so it is already set when the previous screen returns.
    AddPaymentSourceSelectionScreen(
        navController = navController,
        onAddPaymentSourceSuccess = {
            addPaymentMethodsContentFragment.setFragmentResult(
                AddPaymentSourceSelectionFragment.ADD_PAYMENT_SOURCE_SUCCESS_REQUEST_KEY, bundleOf()
            )
            navController.navigateUp()
        },
        viewModel = addPaymentMethodsContentFragment.viewModel
    )
}
