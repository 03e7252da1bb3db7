package nl.nornedex.gourban.app.presentation.ui.payment

import nl.nornedex.gourban.app.data.repository.businessaccount.BusinessAccountRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.overview.WalletOverviewViewModel
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.PaymentSourceFlow
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.add.selection.AddPaymentSourceSelectionViewModel
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.manage.ManagePaymentSourcesViewModel
import nl.nornedex.gourban.app.utils.FieldValidationState
import nl.nornedex.gourban.app.utils.SharedPreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 60-62 and 82: payment sources against the backend stand-in. */
class PaymentJobsTest : WalletTestBase() {

    private fun manage(businessAccountId: Int? = null) =
        ManagePaymentSourcesViewModel(get(), PaymentSourceFlow.WALLET, get(), fused, "", businessAccountId)

    @Test
    fun `60 list, set default and remove a payment source`() {
        signIn()
        addCard(number = "4111111111111111")
        addCard(number = "5555555555554444")
        val vm = manage()
        waitFor("two sources") { vm.paymentSources.size == 2 && !vm.isLoading.value }
        val other = vm.paymentSources[1]
        vm.paymentSourcePressed(other)
        vm.setDefaultPaymentSource()
        waitFor("new default") { vm.paymentSources.firstOrNull()?.id == other.id && !vm.isLoading.value }
        vm.paymentSourcePressed(vm.paymentSources[1])
        vm.showRemovePaymentSourceDialog(true)
        assertTrue(vm.showRemovePaymentSourceDialog.value)
        vm.removePaymentSource()
        waitFor("removed") { vm.paymentSources.size == 1 && !vm.isLoading.value }
        assertEquals(other.id, io { get<UserRepository>().getPaymentSources() }.single().id)
    }

    @Test
    fun `61 card form rules - holder, Luhn, MMYY expiry, CVC length`() {
        signIn()
        val form = cardForm(holder = "", number = "4111111111111112", expiry = "1330", cvc = "12")
        form.onContinueClicked()
        assertEquals(FieldValidationState.EMPTY, form.accountHolderFieldValidationState.value)
        assertEquals(FieldValidationState.INVALID, form.cardNumberFieldValidationState.value)
        assertEquals(FieldValidationState.INVALID, form.expiryDateFieldValidationState.value)
        assertEquals(FieldValidationState.INVALID, form.securityCodeFieldValidationState.value)
        form.onCardNumberValueChanged("41111111111111111111")
        assertEquals("4111111111111112", form.cardNumber.value)
        form.onAccountHolderValueChanged("Jan")
        assertEquals(FieldValidationState.VALID, form.accountHolderFieldValidationState.value)
        assertTrue(io { get<UserRepository>().getPaymentSources() }.isEmpty())
    }

    @Test
    fun `61 add a card - encrypted with the served key, stored, result back to the wallet`() {
        signIn()
        addCardWithForm()
        assertEquals(1, io { get<UserRepository>().getPaymentSources() }.size)
        assertTrue(get<SharedPreferencesUtil>().deepLinkRedirect!!.contains("addPaymentSourceSucceededRedirect="))
        val ok = WalletOverviewViewModel(get(), get(), get(), fused, "", "", "", true, null)
        val failed = WalletOverviewViewModel(get(), get(), get(), fused, "", "", "", false, null)
        assertTrue(ok.dialogAddPaymentSourceSuccess.value)
        assertTrue(failed.dialogAddPaymentSourceFailed.value)
    }

    @Test
    fun `62 add PayPal - redirect url from the server, deep link stored for the way back`() {
        signIn()
        val vm = AddPaymentSourceSelectionViewModel(get(), get(), get(), PaymentSourceFlow.WALLET, "gourban://app/wallet_overview", null, fused)
        waitFor("branch check") { !vm.isTurkeyAsBillableBranch.value }
        vm.onAddPayPalClick()
        val url = vm.redirectToUrlEvent.await("paypal url")
        assertTrue(url, url.startsWith(server.paymentsUrl + "pay/"))
        assertTrue(get<SharedPreferencesUtil>().deepLinkRedirect!!.startsWith("gourban://app/wallet_overview?paymentSourceTypeRedirect="))
        assertTrue(server.markPaid(url.substringAfterLast('/').toInt()))
        assertEquals(1, io { get<UserRepository>().getPaymentSources() }.size)
    }

    @Test
    fun `82 business payment methods use the organisation's userGroupId`() {
        signIn("+31612345678")
        val groupId = io { get<BusinessAccountRepository>().getManagedBusinessAccount() }!!.id
        val before = io { get<UserRepository>().getPaymentSources(groupId) }.size
        addCard(businessAccountId = groupId)
        val vm = manage(groupId)
        waitFor("business sources") { vm.paymentSources.size == before + 1 && !vm.isLoading.value }
        assertFalse(io { get<UserRepository>().getPaymentSources() }.any { s -> vm.paymentSources.any { it.id == s.id } })
    }
}
