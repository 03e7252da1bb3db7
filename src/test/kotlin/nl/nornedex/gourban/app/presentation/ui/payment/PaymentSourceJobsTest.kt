/*
 * Walks the payment-method screens from the app's start, on the map of the seeded signed-in user.
 * Each job sits in its own subclass, so each gets its own app. paymentMethods opens the list
 * through the menu and the account screen, and addCard fills in and sends the card form. The tests
 * then compare the screens with the methods the repository returns for the user or for a group.
 * PayPal and cards that need an outside check open a browser page, which the tests either mark as
 * paid on the server or leave open before returning to the app.
 */
package nl.nornedex.gourban.app.presentation.ui.payment

import kotlinx.coroutines.runBlocking
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.data.repository.businessaccount.BusinessAccountRepository
import nl.nornedex.gourban.app.domain.model.paymentsource.PaymentSourceType
import nl.nornedex.gourban.app.testutil.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.backend.SECURE_CARD

/** Jobs 60-62 and 82 from the app's start: payment methods of the seeded user and of his organisation (one app per class). */
abstract class PaymentSourceJobsTest : PaymentAppTest() {
    /**
     * The list's label for a card ending in [last4], as the string resource formats it.
     */
    protected fun card(last4: String) = s(R.string.payment_sources_credit_card_last_digits, last4)

    protected fun paymentMethods() {
        signedInMap()
        openMenu()
        tap(s(R.string.menu_item_account))
        tap(s(R.string.account_menu_payment_method))
        see(s(R.string.payment_sources_manage_default_title))
    }

    /** Add payment method, credit card, and the card form filled in and sent. */
    protected fun addCard(number: String) {
        tap(s(R.string.payment_sources_manage_add))
        tap(s(R.string.payment_sources_credit_card_title))
        see(s(R.string.add_payment_source_credit_card_header_title))
        host.type(s(R.string.field_credit_card_account_holder_hint), "Jan Jansen")
        host.type(s(R.string.field_credit_card_card_number_hint), number)
        // The expiry is typed as MMYY.
        host.type(s(R.string.field_credit_card_expiry_date_hint), "0330")
        host.type(s(R.string.field_credit_card_security_code_hint), "737")
        tap(s(R.string.button_continue))
    }
}

class CardJobTest : PaymentSourceJobsTest() {
    @Test
    fun `60 61 add a card with the form, make it default and remove another`() {
        paymentMethods()
        // The methods are counted before adding, so the later checks hold however many cards the
        // seeded user starts with.
        val before = sources()
        addCard("5555555555554444")
        // After the form is sent, the app is back on the account screen with its payment-method
        // entry.
        see(s(R.string.account_menu_payment_method))
        assertEquals(before.size + 1, sources().size)
        tap(s(R.string.account_menu_payment_method))
        tap(card("4444"))
        tap(s(R.string.payment_sources_manage_set_default))
        // The default method comes first in the repository's list.
        assertEquals("4444", sources().first().last4)
        // The card ending in 1111 is one the user had before this test.
        tap(card("1111"))
        tap(s(R.string.payment_sources_manage_remove))
        see(s(R.string.payment_sources_pop_up_remove_confirmation_message))
        tapLast(s(R.string.payment_sources_pop_up_remove_confirmation_button_confirm))
        host.settle()
        // Adding one card and removing another leaves the count where it started, and the new card
        // is still the default.
        assertEquals(before.size, sources().size)
        assertEquals("4444", sources().first().last4)
        // The remove button belongs to the card's detail view, so its absence shows that the view
        // closed.
        assertFalse(host.has(s(R.string.payment_sources_manage_remove)))
        host.back()
        host.back()
        tap(s(R.string.menu_item_wallet))
        see(s(R.string.wallet_section_subscription_title))
        // The add-success pop-up from the card form must not come back on the wallet screen.
        assertFalse(host.has(s(R.string.payment_sources_pop_up_add_success_title)))
    }
}

class PayPalJobTest : PaymentSourceJobsTest() {
    @Test
    fun `62 add PayPal - the payment page opened, the link back, and its map`() {
        paymentMethods()
        tap(s(R.string.payment_sources_manage_add))
        tap(s(R.string.payment_sources_paypal_title))
        // The newest page opened outside the app; the last path segment of its URL is the payment
        // id that markPaid takes.
        val url = openedUrls().last()
        assertTrue(url, url.startsWith(AppHost.server.paymentsUrl))
        assertTrue(AppHost.server.markPaid(url.substringAfterLast('/').toInt()))
        host.returnToApp()
        see(s(R.string.payment_sources_pop_up_add_success_title))
        assertTrue(sources().any { it.type == PaymentSourceType.PAYPAL })
        host.back()
        tap(s(R.string.menu_item_account))
        tap(s(R.string.account_menu_payment_method))
        see(s(R.string.payment_sources_paypal_title))
        repeat(3) { host.back() } // the map that the link back opened, with its card
        // The closest-vehicle button shows that the map is on top again.
        see(s(R.string.map_closest_vehicle_button))
    }
}

class BusinessPaymentJobTest : PaymentSourceJobsTest() {
    @Test
    fun `82 the organisation's payment methods use its userGroupId`() {
        signedInMap()
        // The organisation's id comes from the repository, and !! fails the test if the user
        // manages no organisation.
        val group = runBlocking { get<BusinessAccountRepository>().getManagedBusinessAccount() }!!.id
        val before = sources(group).size
        openMenu()
        tap(s(R.string.menu_item_business))
        see(s(R.string.business_owner_details_payment_source_title))
        tap(s(R.string.business_owner_details_payment_source_button_add))
        // The organisation starts with no payment methods, so the empty list shows.
        see(s(R.string.payment_sources_manage_empty_title))
        addCard("5555555555554444")
        see(card("4444"))
        assertEquals(before + 1, sources(group).size)
        // No id in the user's own list appears in the organisation's list, so the new card went
        // only to the group.
        assertTrue(sources().none { s -> sources(group).any { it.id == s.id } })
    }
}

class SecureCardJobTest : PaymentSourceJobsTest() {
    @Test
    fun `60 a card needing 3-D Secure - failed while the check is open, added once it is completed`() {
        paymentMethods()
        val before = sources().size
        // This card number from the backend stubs needs an outside check before it is added.
        addCard(SECURE_CARD)
        val open = openedUrls().last()
        assertTrue(open, open.startsWith(AppHost.server.paymentsUrl))
        host.returnToApp()
        // Returning while the check is still open gives the failure pop-up and leaves the count
        // unchanged.
        see(s(R.string.payment_sources_pop_up_add_failed_title))
        assertEquals(before, sources().size)
        tapLast(s(R.string.button_understood))
        host.back()
        tap(s(R.string.menu_item_account))
        tap(s(R.string.account_menu_payment_method))
        addCard(SECURE_CARD)
        val url = openedUrls().last()
        // The second try opens a new payment, distinct from the first; markPaid completes it on
        // the server and returns true.
        assertTrue(url != open && AppHost.server.markPaid(url.substringAfterLast('/').toInt()))
        host.returnToApp()
        see(s(R.string.payment_sources_pop_up_add_success_title))
        assertEquals(before + 1, sources().size)
        // The added card's last four digits are those of the stub number.
        assertTrue(sources().any { it.type == PaymentSourceType.CREDIT_CARD && it.last4 == SECURE_CARD.takeLast(4) })
    }
}
