/*
 * Runs the business-account journeys through the whole app under Robolectric, tapping Compose
 * semantics nodes found in the top activity's window. Every user switch goes through businessAs,
 * which closes the current host, starts Koin anew, signs the phone in through the repository, adds
 * a card, accepts the ground rules, launches a fresh AppHost and opens the menu's business row.
 * Because get reads Koin's global context, repository calls act for whoever signed in last.
 * Outcomes are checked both on screen and in the server's store of groups, group requests and
 * rentals.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.runBlocking
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.data.network.NorneDexApi
import nl.nornedex.gourban.app.data.network.model.paymentsource.AddPaymentSourceRequestDTO
import nl.nornedex.gourban.app.data.repository.businessaccount.BusinessAccountRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.di.appModule
import nl.nornedex.gourban.app.presentation.ui.map.MapActivity
import nl.nornedex.gourban.app.testutil.AppHost
import nl.nornedex.gourban.app.utils.SharedPreferencesUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.robolectric.RobolectricTestRunner

/** Jobs 75-81 from the app's start: each user opens the map's menu and its business row; users switch by starting the app anew. */
@RunWith(RobolectricTestRunner::class)
class BusinessAppJobsTest {
    companion object {
        /**
         * Reading AppHost.server before any test makes it exist before the first host is built.
         */
        @JvmStatic @BeforeClass fun server() { AppHost.server }
        const val EVA = "+31698765432"
        const val JAN = "+31612345678"
    }

    private val server get() = AppHost.server
    /**
     * Replaced on every businessAs, so close shuts down the host that was launched last.
     */
    private var host = AppHost()
    /**
     * Resolves from Koin's global context, which businessAs restarts, so it resolves against the
     * context started last.
     */
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @After
    fun close() = host.close()

    private fun s(id: Int, vararg args: Any) = host.app.getString(id, *args)
    /**
     * On failure the assertion message carries the screen dump from host.screen.
     */
    private fun see(text: String) = assertTrue("'$text' not on\n${host.screen()}", host.waitFor(text))
    private fun go(text: String) = see(text).also { host.tap(text) }
    /**
     * Puts a random eight digits after +316, so each call most likely names a user the store does
     * not have yet.
     */
    private fun newPhone() = "+316" + (10_000_000..99_999_999).random()
    /**
     * Returns the phones of the group's members in the order of its member list; first throws if
     * the code or a member id has no match.
     */
    private fun members(code: String) = server.store.groups.first { it.code == code }.members.map { id -> server.store.users.first { it.id == id }.phone }

    /**
     * Depth first: the view itself, then each child's subtree in child order.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    private fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
    /**
     * Every Compose root in the top window is flattened into unmerged semantics nodes in tree
     * order, which is the order tapLast and tapIn pick by.
     */
    private fun nodes() = views(host.top.window.decorView).filterIsInstance<ViewRootForTest>().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    /**
     * config[OnClick] throws if the node has no click action; after the action the host settles,
     * so the next lookup sees the new screen.
     */
    private fun click(n: SemanticsNode) = n.config[SemanticsActions.OnClick].action?.invoke().also { host.settle() }

    /** Taps the last clickable showing exactly [text]: a dialog's button over the screen's. */
    private fun tapLast(text: String) = click(nodes().filter { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        .mapNotNull { n -> generateSequence(n) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null } }.last())

    /**
     * True when t equals one whole entry of the node's texts or content descriptions, not merely
     * part of one.
     */
    private fun SemanticsNode.says(t: String) = (config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty() + config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).contains(t)

    /** Taps [button] in the list row that starts with [row]: the first such button after the row's text. */
    private fun tapIn(row: String, button: String) {
        // Nodes before the row's first match are dropped; if no row matches, indexOfFirst gives -1
        // and drop throws IllegalArgumentException. The first clickable after that point whose
        // subtree says button is then tapped.
        val list = nodes()
        click(list.drop(list.indexOfFirst { it.says(row) }).first { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && all(n).any { it.says(button) } })
    }

    /**
     * Requests a code, reads the one the server issued for that phone and signs in with it; the !!
     * throws if the server has none.
     */
    private fun signIn(phone: String) = runBlocking { get<UserRepository>().run { requestPhoneVerificationCode(phone, 2); signInPhone(phone, server.phoneCode(phone)!!) } }

    /**
     * Asks to join ACME2024 through the repository, without the screens, for the phone just signed
     * in.
     */
    private fun request(phone: String) = signIn(phone).also { runBlocking { get<BusinessAccountRepository>().joinBusinessGroupRequest("ACME2024") } }

    /** Signs [phone] in (with a card), starts the app anew and opens the menu (top-left button), then its business row. */
    private fun businessAs(phone: String) {
        // The old host is closed only while a Koin context exists, before the fresh startKoin
        // below.
        if (GlobalContext.getOrNull() != null) host.close()
        startKoin { androidContext(host.app); modules(appModule) }
        // Sign-in, card and ground rules are all set before launch, so the fresh app already finds
        // them when it starts.
        signIn(phone)
        runBlocking { get<NorneDexApi>().addPaymentSource(AddPaymentSourceRequestDTO("CC", "4111111111111111"), null) }
        get<SharedPreferencesUtil>().setGroundRulesAccepted(true)
        host = AppHost().launch()
        openBusiness()
    }

    private fun openBusiness() {
        // The menu button is a clickable with no text in its subtree, and the one with the
        // smallest top plus left lies nearest the top-left corner: bounds at top 20, left 10 score
        // 30 and beat top 0, left 100 at 100.
        click(nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && all(it).none { n -> n.config.getOrNull(SemanticsProperties.Text) != null } }
            .minBy { it.boundsInRoot.top + it.boundsInRoot.left })
        go(s(R.string.menu_item_business))
    }

    @Test
    fun `75 76 77 80 79 a new user creates an organisation, Eva asks to join, the owner accepts, Eva rides for business and leaves`() {
        val owner = newPhone()
        businessAs(owner)
        go(s(R.string.business_options_create_organization_title))
        go(s(R.string.button_continue))
        // Continuing with empty fields shows the empty-field error.
        see(s(R.string.business_create_organization_field_error_empty))
        host.type(s(R.string.business_create_organization_name_title), "Fietskoeriers BV")
        host.type(s(R.string.field_email_title), "fiets${owner.takeLast(8)}@example.org")
        go(s(R.string.button_continue))
        see(s(R.string.business_create_organization_kvk_title))
        host.type(s(R.string.business_create_organization_kvk_title), "71234567")
        host.type(s(R.string.business_create_organization_vat_title), "NL001122334B01")
        host.type(s(R.string.business_create_organization_zip_code_title), "1012 AB")
        host.type(s(R.string.business_create_organization_house_number_title), "2")
        host.type(s(R.string.business_create_organization_street_title), "Dam")
        host.type(s(R.string.business_create_organization_city_title), "Amsterdam")
        go(s(R.string.business_create_organization_details_button))
        go(s(R.string.add_payment_source_button_skip))
        see(s(R.string.business_owner_details_popup_create_success_title))
        // The new organisation is the last group in the store, and its code is what the invite
        // line shows and EVA later types.
        val code = server.store.groups.last().code
        see(s(R.string.business_owner_details_invite_employees_subtitle, code))
        see(s(R.string.business_owner_details_payment_source_title))
        // After going back and reopening the business row, the owner's details show again, this
        // time without the success popup.
        host.back()
        assertFalse(host.screen(), host.has(s(R.string.business_create_organization_payment_source_header)))
        go(s(R.string.menu_item_business))
        see(s(R.string.business_owner_details_invite_employees_subtitle, code))
        assertFalse(host.screen(), host.has(s(R.string.business_owner_details_popup_create_success_title)))

        businessAs(EVA)
        go(s(R.string.business_options_join_organization_title))
        see(s(R.string.business_join_organization_button))
        // The code field is the one found by an empty label.
        host.type("", code)
        go(s(R.string.business_join_organization_button))
        see(s(R.string.business_join_organization_pending_title))
        host.back()
        assertFalse(host.screen(), host.has(s(R.string.business_join_organization_pending_title)))

        businessAs(owner)
        // On the owner's restart the pending request shows; accepting takes the row's button and
        // then the dialog's, found by tapLast.
        see(s(R.string.business_owner_details_employees_subtitle_requests_prefix))
        go(s(R.string.business_owner_details_employees_title, 1))
        go(s(R.string.button_accept))
        tapLast(s(R.string.button_accept))
        see(s(R.string.business_owner_details_employees_title, 2))
        // Members are listed in join order: the owner first, then EVA.
        assertEquals(listOf(owner, EVA), members(code))

        businessAs(EVA)
        see("Fietskoeriers BV")
        // The first toggleable node is the business wallet switch, and turning it on sets
        // drivingOnBusinessWallet.
        click(nodes().first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null })
        assertTrue(get<SharedPreferencesUtil>().drivingOnBusinessWallet)
        // Goes back until the map activity is on top.
        while (host.top !is MapActivity) host.back()
        val reserve = s(R.string.dashboard_vehicle_card_button_reserve)
        // Taps the given map point up to ten times, stopping once the reserve button shows.
        repeat(10) { if (!host.has(reserve)) host.tapMap(52.3676, 4.884) }
        go(reserve)
        see(s(R.string.dashboard_vehicle_card_accessory_reserved_title))
        // EVA's newest rental in the store was made on the business wallet.
        assertEquals("BUSINESS", server.store.rentals.last { r -> server.store.users.first { it.id == r.userId }.phone == EVA }.type)
        openBusiness()
        go(s(R.string.business_member_details_pop_up_leave_title))
        // The leave popup's confirm button carries the log-out text.
        tapLast(s(R.string.button_log_out))
        see(s(R.string.menu_item_business_inactive))
        assertEquals(listOf(owner), members(code))
    }

    @Test
    fun `75 77 78 81 a code rule, the business row leads to the pending request, which is cancelled, and Jan accepts, declines and removes employees of ACME2024`() {
        val (first, second) = newPhone() to newPhone()
        businessAs(first)
        go(s(R.string.business_options_join_organization_title))
        see(s(R.string.business_join_organization_button))
        // A four-character code is too short, so the code error shows.
        host.type("", "ACME")
        go(s(R.string.business_join_organization_button))
        see(s(R.string.business_join_organization_code_error))
        host.type("", "ACME2024")
        go(s(R.string.business_join_organization_button))
        see(s(R.string.business_join_organization_pending_title))
        // Restarting as the same user takes the business row straight to the pending request.
        businessAs(first)
        go(s(R.string.business_join_organization_pending_button_cancel_request))
        // Cancelling takes the screen's button first, then the button with the same label in the
        // dialog.
        tapLast(s(R.string.business_join_organization_pending_button_cancel_request))
        see(s(R.string.business_options_create_organization_title))
        // The cancelled request stays in the store as RETRACTED.
        assertEquals(listOf("RETRACTED"), server.store.groupRequests.filter { r -> server.store.users.first { it.id == r.userId }.phone == first }.map { it.state })
        // Both applicants ask again through the repository, each signed in in turn within the
        // current Koin context.
        request(first)
        request(second)

        businessAs(JAN)
        see(s(R.string.business_owner_details_employees_subtitle_requests_prefix))
        // JAN is the only member so far, so the title counts 1, and both applicants' requests are
        // listed.
        go(s(R.string.business_owner_details_employees_title, 1))
        see(second)
        tapIn(first, s(R.string.button_accept))
        tapLast(s(R.string.button_accept))
        see(s(R.string.business_owner_details_employees_title, 2))
        // Accepting first raised the count to 2; now second is declined and first deleted, which
        // leaves JAN alone.
        tapIn(second, s(R.string.button_decline))
        tapLast(s(R.string.button_decline))
        tapIn(first, s(R.string.button_delete))
        tapLast(s(R.string.button_delete))
        see(s(R.string.business_owner_details_employees_title, 1))
        assertEquals(listOf(JAN), members("ACME2024"))
        // The last request in the store is second's, and declining it made it REJECTED.
        assertEquals("REJECTED", server.store.groupRequests.last().state)
    }
}
