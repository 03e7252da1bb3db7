/*
 * Shows the bank list inside a titled screen with a back arrow that navigates up. The screen
 * reflects the view model's loading flag and opens each redirect url from the view model through
 * openChromeIntent.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.paymentmethods.banks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.presentation.ui.payment.topupbalance.IdealBanks
import nl.nornedex.gourban.app.utils.context.openChromeIntent

@Composable
fun PaymentBanksScreen(
  viewModel: PaymentBanksViewModel,
  navController: NavController
) {
  val context = LocalContext.current
  // The list reference is remembered once, so a later reassignment of viewModel.banks would not
  // reach this composition.
  val banks = remember { viewModel.banks }
  val redirectUrl = viewModel.redirectUrl.value
  val loading = viewModel.isLoading.value

  // This runs once for each new non-null redirectUrl value, not on every recomposition.
  LaunchedEffect(redirectUrl) {
    // A null url is skipped, so an effect started when the value returns to null does nothing.
    redirectUrl?.let { url ->
      context.openChromeIntent(url)
    }
  }

  NavigationBarScreen(
    title = R.string.buy_package_select_bank_title,
    onClick = { navController.navigateUp() },
    iconRes = R.drawable.ic_arrow_back,
    isLoading = loading,
    content = {
      IdealBanks(
        banks = banks,
        onClick = BankSelectCallback(viewModel),
        paymentMethod = viewModel.paymentMethod
      )
    }
  )
}
