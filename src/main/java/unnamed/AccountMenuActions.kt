/*
 * Click actions for the account menu rows, as function objects that take no arguments. Most
 * navigate from the account menu destination to another screen through the generated directions.
 * The logout action only asks the view model to show its confirmation pop-up.
 */
package unnamed

import android.content.Context
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.ui.menu.account.menu.AccountMenuFragmentDirections
import nl.nornedex.gourban.app.presentation.ui.menu.account.menu.AccountMenuViewModel
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.PaymentSourceFlow

/** Account menu row actions. */
class ProfileNavigation(private val navController: NavController) : () -> Unit {
    /**
     * The action is defined on the account menu destination, so the NavController must be on that
     * destination, or navigate throws.
     */
    override fun invoke() =
        navController.navigate(AccountMenuFragmentDirections.actionAccountMenuFragmentToAccountDetailsFragment())
}

/** Payment returns come back to the wallet overview. */
class PaymentMethodNavigation(private val context: Context, private val navController: NavController) : () -> Unit {
    /**
     * The origin is read from a string resource when the row is clicked and is passed together
     * with the wallet flow.
     */
    override fun invoke() = navController.navigate(
        AccountMenuFragmentDirections.actionAccountMenuFragmentToManagePaymentSourcesFragment(
            PaymentSourceFlow.WALLET, originFragment = context.getString(R.string.wallet_overview_deeplink)
        )
    )
}

class InsuranceNavigation(private val navController: NavController) : () -> Unit {
    override fun invoke() =
        navController.navigate(AccountMenuFragmentDirections.actionAccountMenuFragmentToInsuranceDetailsFragment())
}

class VehicleRequirementsNavigation(private val navController: NavController) : () -> Unit {
    override fun invoke() =
        navController.navigate(AccountMenuFragmentDirections.actionAccountMenuFragmentToVehicleCategoryRequirementOverview())
}

/** Asks for confirmation first. */
class LogoutClick(private val viewModel: AccountMenuViewModel) : () -> Unit {
    override fun invoke() = viewModel.showLogoutPopUp(true)
}
