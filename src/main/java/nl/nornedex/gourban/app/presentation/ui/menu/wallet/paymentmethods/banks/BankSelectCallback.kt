/*
 * Forwards the chosen bank id to the view model to fetch its redirect URL.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.paymentmethods.banks

class BankSelectCallback(private val viewModel: PaymentBanksViewModel) : (String) -> Unit {
    override fun invoke(bankId: String) = viewModel.getRedirectUrl(bankId)
}
