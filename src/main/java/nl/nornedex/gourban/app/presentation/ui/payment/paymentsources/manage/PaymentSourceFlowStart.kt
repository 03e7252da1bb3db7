/*
 * Starts an add-payment-source flow from the manage screen by navigating to the selection screen,
 * with this flow as an argument.
 */
package nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.manage

import androidx.navigation.NavController
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.PaymentSourceFlow

/**
 * A null business account id is sent as -1.
 */
fun PaymentSourceFlow.start(navController: NavController, originFragment: String, businessAccountId: Int?) =
    navController.navigate(
        ManagePaymentSourcesFragmentDirections.actionManagePaymentSourcesFragmentToAddPaymentSourceSelectionFragment(
            this, businessAccountId ?: -1, originFragment
        )
    )
