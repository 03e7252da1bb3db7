package nl.nornedex.gourban.app.presentation.ui.menu.wallet

import androidx.paging.PagingSource
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.data.repository.voucher.VoucherRepository
import nl.nornedex.gourban.app.domain.model.LatLng
import nl.nornedex.gourban.app.domain.model.packages.PackageType
import nl.nornedex.gourban.app.domain.model.subscription.AutoRenewalState
import nl.nornedex.gourban.app.domain.model.voucher.Voucher
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.balancetransations.BalanceTransactionsViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.balancetransations.VoucherPagingSource
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.overview.WalletOverviewViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.packages.PackagesViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.paymentmethods.PaymentMethodsViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.paymentmethods.banks.PaymentBanksViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.ridepasses.RidePassesViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.ridepasses.history.RidePassesDataSource
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.subscriptions.history.SubscriptionDataSource
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.subscriptions.paymentsource.SubscriptionPaymentSourcesViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.subscriptions.selection.MAX_BRANCH_DISTANCE_KM
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.subscriptions.selection.SubscriptionSelectionViewModel
import nl.nornedex.gourban.app.presentation.ui.payment.WalletTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 63-71 through their ViewModels against the backend stand-in, plus the rules they rest on. */
class WalletJobsTest : WalletTestBase() {

    private fun wallet(paymentRedirect: String = "", type: String = "", value: String = "", code: String? = null) =
        WalletOverviewViewModel(get(), get(), get(), fused, paymentRedirect, type, value, null, code)

    /** Runs [buy] and returns the payment it opened at the stand-in. */
    private fun opened(buy: () -> Unit): Int {
        val before = server.openPayments()
        buy()
        return (server.openPayments() - before.toSet()).single()
    }

    private fun balance() = io { get<UserRepository>().getUser(true) }.balances.first().totalValue

    private fun <T : Any> load(source: PagingSource<Int, T>, page: Int?) =
        io { source.load(PagingSource.LoadParams.Refresh(page, 50, false)) } as PagingSource.LoadResult.Page<Int, T>

    @Test
    fun `63 wallet overview and its redirect dialogs`() {
        signIn()
        val vm = wallet()
        vm.onWalletOverviewResume()
        waitFor("wallet") { vm.user.value != null && vm.packages.value.isNotEmpty() && vm.availableSubscriptions.value.isNotEmpty() && !vm.isLoading.value }
        assertTrue(vm.packages.value.none { it.signup == true })
        assertNull(vm.activeSubscription.value)
        assertTrue(wallet("false", PackageType.TOP_UP_PACKAGE.name, "€ 20,00").dialogFailedBalanceTopUp.value)
        assertEquals("€ 20,00", wallet("true", PackageType.TOP_UP_PACKAGE.name, "€ 20,00").dialogSuccessfulBalanceTopUp.value)
        assertTrue(wallet("true", PackageType.RIDE_PASS.name).dialogSuccessfullyAddedRidePass.value)
    }

    @Test
    fun `64 top up - new balance preview, default source unpaid until marked paid, bank redirect`() {
        signIn()
        addCard()
        val packages = PackagesViewModel(get(), get(), fused)
        waitFor("packages") { packages.packages.value.isNotEmpty() && packages.user.value != null }
        val topUp = packages.packages.value.first { it.code == "TOPUP-50" }
        val start = packages.user.value!!.balances.first().totalValue
        packages.onPackageClicked(topUp)
        assertEquals(start + 55.0, packages.newBalance.value!!, 0.001)

        val pay = PaymentMethodsViewModel(get(), get(), fused, topUp)
        waitFor("default source") { pay.defaultPaymentSource.value != null && !pay.isTurkeyAsBillableBranch.value }
        pay.onSourceClick(pay.defaultPaymentSource.value!!)
        assertTrue(pay.dialogBuyPackage.value)
        val open = opened { pay.confirmPurchase(); waitFor("purchase sent") { pay.paymentSuccessful.value } }
        assertFalse(pay.dialogBuyPackage.value)
        assertEquals(start, balance(), 0.001)
        assertTrue(server.markPaid(open))
        assertEquals(start + 55.0, balance(), 0.001)

        pay.onTopUpMethodClick("ideal", "ideal")
        val redirect = pay.onRedirectToPaymentMethod.await("bank step")
        assertEquals(2, redirect.branchId)
        val banks = PaymentBanksViewModel(get(), get(), redirect.paymentMethod, topUp, redirect.branchId)
        waitFor("banks") { banks.banks.isNotEmpty() }
        banks.getRedirectUrl(banks.banks.first().id)
        waitFor("bank url") { banks.redirectUrl.value != null }
        assertTrue(banks.redirectUrl.value!!.startsWith(server.paymentsUrl))
        assertTrue(get<nl.nornedex.gourban.app.utils.SharedPreferencesUtil>().deepLinkRedirect!!.startsWith("gourban://app/wallet_overview?packagePaymentType=TOP_UP_PACKAGE"))
        pay.onTopUpMethodClick("sofort", "ideal")
        assertTrue(pay.redirectUrl.await("sofort url").startsWith(server.paymentsUrl))
    }

    @Test
    fun `65 buy a ride pass`() {
        signIn()
        addCard()
        val vm = RidePassesViewModel(get(), get(), fused)
        waitFor("ride passes") { vm.ridePasses.value.isNotEmpty() }
        vm.onRidePassClicked(vm.ridePasses.value.first())
        val pay = PaymentMethodsViewModel(get(), get(), fused, vm.selectedRidePass.value!!)
        waitFor("default source") { pay.defaultPaymentSource.value != null }
        assertTrue(server.markPaid(opened { pay.confirmPurchase(); waitFor("purchase sent") { pay.paymentSuccessful.value } }))
        val w = wallet()
        w.onWalletOverviewResume()
        waitFor("active pass") { w.activeRidePasses.value.isNotEmpty() }
    }

    @Test
    fun `66 70 71 histories page by page`() {
        signIn()
        addCard()
        io { get<VoucherRepository>().redeemVoucher(2, "WELCOME10") }
        val pass = PaymentMethodsViewModel(get(), get(), fused, io { get<UserRepository>().getRidePasses(2) }.first())
        waitFor("source") { pass.defaultPaymentSource.value != null }
        assertTrue(server.markPaid(opened { pass.confirmPurchase(); waitFor("bought") { pass.paymentSuccessful.value } }))

        val passes = load(RidePassesDataSource(get()), null)
        assertEquals(1, passes.data.size); assertNull(passes.prevKey); assertNull(passes.nextKey)
        val balance = load(VoucherPagingSource(get(), {}) { 2 }, null)
        assertEquals(listOf(10.0), balance.data.map(Voucher::valueGross))
        assertEquals(0, load(SubscriptionDataSource(get()), null).data.size)
        assertEquals(0, load(RidePassesDataSource(get()), 1).prevKey)
        val tx = BalanceTransactionsViewModel(get(), get(), get(), fused)
        waitFor("transactions header") { tx.user.value != null && tx.packages.value.isNotEmpty() }
    }

    @Test
    fun `67 68 69 70 subscribe near the user, cancel and reactivate`() {
        signIn()
        addCard()
        val select = SubscriptionSelectionViewModel(get(), get(), fused)
        waitFor("subscriptions") { select.subscriptions.value.isNotEmpty() }
        assertEquals(listOf("go-silver-monthly", "go-gold-monthly"), select.subscriptions.value.map { it.code })
        select.onSubscriptionClicked(select.subscriptions.value.first())

        val pay = SubscriptionPaymentSourcesViewModel(get(), get(), fused, select.selectedSubscription.value!!.code)
        waitFor("subscription and source") { pay.selectedSubscription.value != null && pay.defaultPaymentSource.value != null }
        pay.showBuySubscriptionDialog(true)
        val payment = opened { pay.buySubscription(); waitFor("bought") { pay.addSubscriptionSuccessful.value } }
        assertFalse(pay.dialogBuySubscription.value)
        assertTrue(server.markPaid(payment))

        val w = wallet(code = "go-silver-monthly")
        waitFor("added dialog") { w.dialogSuccessfulAddSubscription.value != null }
        w.onWalletOverviewResume()
        waitFor("active") { w.activeSubscription.value?.autoRenewal == AutoRenewalState.ACTIVE }
        w.hideCancelSubscriptionDialog(true)
        w.cancelSubscription("go-silver-monthly")
        waitFor("cancelled") { w.activeSubscription.value?.autoRenewal == AutoRenewalState.INACTIVE && !w.dialogCancelSubscription.value }
        w.reactivateSubscription("go-silver-monthly")
        waitFor("reactivated") { w.activeSubscription.value?.autoRenewal == AutoRenewalState.ACTIVE }
        assertEquals(1, load(SubscriptionDataSource(get()), null).data.size)
    }

    @Test
    fun `rules - subscription distance filter and order`() {
        val amsterdam = LatLng(52.3702, 4.8952)
        assertTrue(amsterdam.distanceTo(LatLng(52.09, 5.12)) / 1000 < MAX_BRANCH_DISTANCE_KM)
        assertFalse(amsterdam.distanceTo(LatLng(41.037, 28.985)).toInt() / 1000 < MAX_BRANCH_DISTANCE_KM)
        assertEquals(0f, amsterdam.distanceTo(amsterdam))
    }
}
