/*
 * Drives the wallet's top-up, ride pass and subscription flows through the app, each in its own
 * subclass so that every class gets one app. The base adds wallet, which goes from the signed-in
 * map through the menu to the wallet screen, and balance, which reads the user's first balance
 * through the repository. Payments are completed by having the server mark them paid, and results
 * are checked on screen and through the repository.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet

import kotlinx.coroutines.runBlocking
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.domain.model.subscription.AutoRenewalState
import nl.nornedex.gourban.app.presentation.ui.payment.PaymentAppTest
import nl.nornedex.gourban.app.testutil.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 63-71 from the app's start: the seeded user's wallet against the backend stand-in (one app per class). */
abstract class WalletAppJobsTest : PaymentAppTest() {
    /**
     * Asks UserRepository for the user with true and takes the first balance's total; first throws
     * when the user has no balances.
     */
    protected fun balance() = runBlocking { get<UserRepository>().getUser(true) }.balances.first().totalValue

    protected fun wallet() {
        signedInMap()
        openMenu()
        tap(s(R.string.menu_item_wallet))
        // The balance title marks the wallet screen as loaded.
        see(s(R.string.wallet_balance_title))
    }
}

class WalletTopUpJobTest : WalletAppJobsTest() {
    @Test
    fun `63 64 71 top up by bank - refused while unpaid, paid by the test, new balance and transactions`() {
        wallet()
        val start = balance()
        tap(s(R.string.wallet_balance_button_add_funds))
        tap("Top-up 50")
        see(s(R.string.buy_package_packages_actionbar_new_balance_prefix))
        tap(s(R.string.buy_package_packages_actionbar_button_pay))
        tap(s(R.string.buy_package_payment_method_section_other_sources_ideal))
        see("Test Issuer Bank A")
        tap("Test Issuer Bank A")
        // Choosing the bank opens a payment url, and its last path segment is the payment id: a
        // url ending in /17 gives 17, and toInt throws if that segment is not a number.
        val url = openedUrls().last()
        payAndReturn(url)
        // Returning before the payment is paid shows the failed popup and leaves the balance
        // unchanged, within 0.001.
        see(s(R.string.wallet_popup_topup_failed_title))
        assertEquals(start, balance(), 0.001)
        assertTrue(AppHost.server.markPaid(url.substringAfterLast('/').toInt()))
        payAndReturn(url)
        see(s(R.string.wallet_popup_topup_success_title))
        // The top-up adds 55 to the start, so a start of 10.0 shows as the text 65.0.
        see("${start + 55.0}")
        tap(s(R.string.wallet_balance_button_transactions))
        see(s(R.string.balance_transactions_title))
        see("Top-up 50")
    }
}

class WalletRidePassJobTest : WalletAppJobsTest() {
    @Test
    fun `65 66 buy a ride pass with the default card, see it and its history`() {
        wallet()
        tap(s(R.string.wallet_section_ride_pass_promo_subtitle))
        tap("5 ride pass")
        // opened returns the payment that the taps in its block start, and that payment is then
        // marked paid.
        val payment = opened {
            tap(s(R.string.buy_ride_pass_ride_passes_actionbar_button_pay))
            tap(s(R.string.payment_sources_credit_card_last_digits, "1111"))
            tapLast(s(R.string.button_confirm))
        }
        see(s(R.string.wallet_popup_ride_pass_success_title))
        assertTrue(AppHost.server.markPaid(payment))
        host.back()
        // Going back closes the success popup; reopening the wallet then shows the ride passes
        // button, and its history lists the pass.
        assertFalse(host.screen(), host.has(s(R.string.wallet_popup_ride_pass_success_title)))
        tap(s(R.string.menu_item_wallet))
        see(s(R.string.wallet_section_ride_pass_button_ride_passes))
        tap(s(R.string.wallet_history_title))
        see("Five rides")
    }
}

class WalletSubscriptionJobTest : WalletAppJobsTest() {
    @Test
    fun `67 68 69 70 subscribe with the default card, cancel, reactivate, and the history`() {
        wallet()
        tap(s(R.string.wallet_section_subscription_promo_subtitle))
        see(s(R.string.subscription_select_subscription_header_title))
        tap("10% off every ride")
        val payment = opened {
            tap(s(R.string.subscription_select_subscription_button_pay))
            see(s(R.string.payment_sources_credit_card_last_digits, "1111"))
            tap(s(R.string.payment_sources_credit_card_last_digits, "1111"))
            tapLast(s(R.string.button_confirm))
        }
        see(s(R.string.wallet_popup_buy_subscription_success_title))
        assertTrue(AppHost.server.markPaid(payment))
        tap(s(R.string.button_close))
        host.back()
        assertFalse(host.screen(), host.has(s(R.string.subscription_payment_method_header_title)))
        tap(s(R.string.menu_item_wallet))
        // Formatting the subtitle with an empty argument and trimming it leaves only its fixed
        // words to look for.
        val next = s(R.string.wallet_section_subscription_next_payment_subtitle, "").trim()
        see(next)
        // The icon near that line opens the cancel popup. Confirming it shows the reactivate
        // button, and reactivating brings the next-payment line back.
        tapIconNear(next)
        see(s(R.string.wallet_popup_cancel_subscription_title))
        tapLast(s(R.string.button_confirm))
        see(s(R.string.wallet_section_subscription_reactivate_button))
        tap(s(R.string.wallet_section_subscription_reactivate_button))
        tapLast(s(R.string.button_confirm))
        see(next)
        // After reactivation the single subscription's auto-renewal is ACTIVE again.
        assertEquals(AutoRenewalState.ACTIVE, runBlocking { get<UserRepository>().getSubscriptions() }.single().autoRenewal)
        tapLast(s(R.string.wallet_history_title))
        see("10%")
    }
}
