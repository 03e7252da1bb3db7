/*
 * Runs the menu screens end to end in Robolectric as the seeded user. AppHost starts the app
 * against the test server. signedIn signs in through the repositories, adds a payment source and
 * launches the map, and openMenu finds the menu button on the Compose map screen. Compose content
 * is reached by walking the view tree for ViewRootForTest roots and flattening their unmerged
 * semantics trees, then invoking a node's OnClick and settling the host. Assertions read both the
 * screen and the server's user store, so each change is checked where it is shown and where it is
 * kept.
 */
package nl.nornedex.gourban.app.presentation.ui.menu

import android.content.ClipboardManager
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.navigation.fragment.NavHostFragment
import com.cyvazo.android.core.api.Smartlook
import com.cyvazo.android.core.video.annotation.RenderingMode
import com.garsavex.sdk.internal.widgets.ProgressButton
import com.garsavex.sdk.views.VerificationActivity
import com.google.android.gms.location.LocationServices
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.data.network.NorneDexApi
import nl.nornedex.gourban.app.data.network.model.paymentsource.AddPaymentSourceRequestDTO
import nl.nornedex.gourban.app.data.repository.rental.RentalRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.data.repository.vehicle.VehicleRepository
import nl.nornedex.gourban.app.domain.model.rental.RentalType
import nl.nornedex.gourban.app.testutil.AppHost
import nl.nornedex.gourban.app.testutil.CharAdvancePaint
import nl.nornedex.gourban.app.utils.SharedPreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.After
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The menu jobs (53-59, 8, 72-74) from the map, as the seeded user Jan. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CharAdvancePaint::class]) // a link's words take a tap in legacy graphics, as in the start command
class MenuJobsTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.server } // before the app starts: its base URLs point at it
    }

    private val host = AppHost()
    /**
     * Resolves from the global Koin context that the running app set up.
     */
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()
    private fun string(id: Int) = host.app.getString(id)
    private val JAN = "+31612345678"
    /**
     * This is a getter, so each read finds the store's current user record, including changes the
     * app has sent since.
     */
    private val jan get() = AppHost.server.store.users.first { it.phone == JAN }

    /**
     * Lists a view and all its descendants depth first, parents before their children.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    /**
     * Does the same for semantics nodes, flattening a node and its whole subtree.
     */
    private fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
    /**
     * Only the top activity's window is searched. Dialog windows are outside this tree, which is
     * why tapInDialog exists.
     */
    private fun nodes() = views(host.top.window.decorView).filterIsInstance<ViewRootForTest>().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    /**
     * Invokes the node's click action directly, then settles the host so the work it starts can
     * finish. Reading the config throws if the node has no OnClick.
     */
    private fun SemanticsNode.click() = config[SemanticsActions.OnClick].action?.invoke().also { host.settle() }

    @After
    fun close() = host.close()

    /** Jan (seeded, +31612345678) signed in, on the map. */
    private fun signedIn() {
        // Sign-in goes through the repositories rather than the screens. It requests a code, reads
        // it back from the server, signs in, then adds a card so the user has a payment source.
        runBlocking {
            val users = get<UserRepository>()
            users.requestPhoneVerificationCode(JAN, 2)
            users.signInPhone(JAN, AppHost.server.phoneCode(JAN)!!)
            get<NorneDexApi>().addPaymentSource(AddPaymentSourceRequestDTO("CC", "4111111111111111"), null)
        }
        // Both the ground-rules flag and the sign-in are in place before the app launches.
        get<SharedPreferencesUtil>().setGroundRulesAccepted(true)
        host.launch()
    }

    /** The map's menu button is an icon left of the filter button; it shows once the user is loaded. */
    private fun openMenu() {
        // Polls for up to 15 s, settling 250 ms between tries, which is about 60 tries. After
        // that, error throws with the screen dump.
        val end = System.currentTimeMillis() + 15000
        fun clickable(n: SemanticsNode) = n.config.getOrNull(SemanticsActions.OnClick) != null
        // The filter button is the first clickable node with the filter text somewhere in its
        // subtree. The menu button is the first clickable node whose right edge is at or left of
        // the filter's left edge and whose top is above the filter's bottom.
        fun button() = nodes().firstOrNull { n -> clickable(n) && all(n).any { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == string(R.string.dashboard_button_filter) } == true } }
            ?.let { filter -> nodes().filter { n -> clickable(n) && n.boundsInRoot.right <= filter.boundsInRoot.left && n.boundsInRoot.top < filter.boundsInRoot.bottom } }?.firstOrNull()
        while (button() == null && System.currentTimeMillis() < end) host.settle(250)
        (button() ?: error(host.screen())).click()
        // The account row showing confirms that the menu opened.
        see(R.string.menu_item_account)
    }

    /**
     * Reads the current destination of MenuActivity's navigation host. The cast fails if another
     * activity is on top.
     */
    private fun destination() = ((host.top as MenuActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .navController.currentDestination!!.id

    private fun see(id: Int) = see(string(id))
    /**
     * The screen dump is the assertion message, so a failure shows what was visible.
     */
    private fun see(text: String) = assertTrue(host.screen(), host.waitFor(text))
    /**
     * Reads the first toggleable node on screen and is true only when it is On.
     */
    private fun switchOn() = nodes().first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }.config[SemanticsProperties.ToggleableState] == ToggleableState.On

    /** Taps the button [text] in the newest window (a dialog over the screen). */
    private fun tapInDialog(text: String) {
        // Dialogs live in their own windows, so the window manager's private mViews list is read
        // by reflection and its last, newest view is searched.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val top = (global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>).filterIsInstance<View>().last()
        // When several clickable nodes carry the text, the last one in tree order is tapped.
        views(top).filterIsInstance<ViewRootForTest>().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
            .last { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && all(n).any { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true } }.click()
    }

    /** What the app printed while [block] ran (the host prints intents that leave the app). */
    private fun printed(block: () -> Unit): String {
        // System.out is swapped for a buffer and restored in finally even if block throws. The
        // captured text is printed again so it still shows in the test output.
        val old = System.out
        val out = ByteArrayOutputStream()
        System.setOut(PrintStream(out, true))
        try { block() } finally { System.setOut(old) }
        return out.toString().also { print(it) }
    }

    @Test
    fun `the menu shows Jan, each row leads to its screen, the code is shared and copied`() {
        signedIn()
        openMenu()
        see(jan.firstName!!) // "Jan", unless the name test ran first
        // Tapping the referral title leaves the app through a chooser intent, which the host
        // prints.
        assertTrue(printed { host.tap(string(R.string.menu_referral_title)) }.contains("outside intent: android.intent.action.CHOOSER"))
        // Each menu row must reach its own destination. Going back must return to the menu, proven
        // by the referral title showing again.
        mapOf(
            R.string.menu_item_account to R.id.accountMenuFragment, R.string.menu_item_wallet to R.id.walletOverviewFragment,
            R.string.menu_item_vouchers to R.id.voucherFragment, R.string.menu_item_history to R.id.rentalHistoryFragment,
            R.string.menu_item_business to R.id.businessAccountOwnerFragment, R.string.menu_item_insurance to R.id.insuranceDetailsFragment,
            R.string.menu_item_help to R.id.supportMenuFragment,
        ).forEach { (row, to) ->
            host.tap(string(row))
            assertEquals(host.screen(), to, destination())
            host.back()
            see(R.string.menu_referral_title)
        }
        host.tap(string(R.string.menu_item_vouchers))
        // The vouchers screen shows the user's referral code. Tapping it must put exactly that
        // code on the clipboard.
        see(jan.referralCode)
        host.tap(jan.referralCode)
        assertEquals(jan.referralCode, host.app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString())
        host.back()
        host.tap(string(R.string.menu_item_account))
        // The account menu's rows get the same check, with the log-out button proving the return.
        mapOf(
            R.string.account_menu_profile to R.id.accountDetailsFragment, R.string.account_menu_payment_method to R.id.managePaymentSourcesFragment,
            R.string.account_menu_insurance to R.id.insuranceDetailsFragment, R.string.account_menu_vehicle_requirements to R.id.vehicleCategoryRequirementOverviewFragment,
        ).forEach { (row, to) ->
            host.tap(string(row))
            assertEquals(host.screen(), to, destination())
            host.back()
            see(R.string.button_log_out)
        }
    }

    @Test
    fun `Jan changes his name and e-mail and takes the insurance, and sees each after reopening`() {
        signedIn()
        openMenu()
        // tap returns the host, so taps chain from one screen to the next.
        host.tap(string(R.string.menu_item_account)).tap(string(R.string.account_menu_profile))
        see("jan.jansen@example.org")
        host.tap("Jan")
        // Tapping the name field must leave the rendering mode set to wireframe.
        assertEquals(RenderingMode.WIREFRAME, Smartlook.instance.preferences.renderingMode)
        // Validation runs in order: a blank first name is refused, a valid one moves on to the
        // e-mail field, then an empty and an invalid address are refused.
        host.type("", " ").tap(string(R.string.account_details_edit_button_save))
        see(R.string.field_first_name_error_empty)
        host.type("", "Piet").tap(string(R.string.account_details_edit_button_save))
        see(R.string.field_email_title)
        host.tap("jan.jansen@example.org").type("", "").tap(string(R.string.account_details_edit_button_save))
        see(R.string.field_email_error_empty)
        host.type("", "piet@").tap(string(R.string.account_details_edit_button_save))
        see(R.string.field_email_error_invalid)
        // A valid address saves both fields and returns to the profile's name field.
        host.type("", "piet@example.com").tap(string(R.string.account_details_edit_button_save))
        see(R.string.field_first_name_title)
        // The server store now holds both new values.
        assertEquals("Piet" to "piet@example.com", jan.firstName to jan.email)
        host.back().back()
        host.tap(string(R.string.menu_item_insurance))
        see(R.string.insurance_details_toggle_title)
        // Tapping the link suffix opens the read-more page, which the host reports as a [web]
        // line.
        host.tapLink(string(R.string.insurance_details_header_subtitle_suffix))
        assertTrue(host.screen(), host.screen().contains("[web] ${string(R.string.insurance_details_read_more_url)}"))
        host.back()
        // Insurance starts off. One click turns it on, and this is checked again after leaving the
        // menu and reopening it.
        assertFalse(switchOn())
        nodes().first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }.click()
        host.back().back()
        assertTrue(host.screen(), host.top !is MenuActivity)
        openMenu()
        see("Piet")
        host.tap(string(R.string.menu_item_insurance))
        see(R.string.insurance_details_toggle_title)
        assertTrue(switchOn())
        // The server keeps the choice in the user's custom property insurance.
        assertEquals("true", jan.customProperties["insurance"].toString())
        host.back().tap(string(R.string.menu_item_account)).tap(string(R.string.account_menu_profile))
        see("piet@example.com")
    }

    @Test
    fun `Jan signs up for car sharing and re-verifies his licence`() {
        signedIn()
        openMenu()
        host.tap(string(R.string.menu_item_account)).tap(string(R.string.account_menu_vehicle_requirements))
        see(R.string.vehicle_category_requirement_overview_car_subtitle)
        host.tap(string(R.string.vehicle_category_requirement_overview_car_title))
        assertEquals(host.screen(), R.id.carSharingSignUpFragment, destination())
        // Signing up leaves the app with a VIEW intent for the car-sharing sign-up page.
        assertTrue(printed { host.tap(string(R.string.button_sign_up)) }.contains("outside intent: android.intent.action.VIEW ${string(R.string.car_sharing_sign_up_url)}"))
        jan.licenseState = "RETRY" // meanwhile the licence check asks for a new try
        // On return, the requirement overview shows the retry subtitle and stays the current
        // destination.
        host.returnToApp()
        see(R.string.vehicle_category_requirement_overview_license_verification_retry_subtitle)
        assertEquals(host.screen(), R.id.vehicleCategoryRequirementOverviewFragment, destination())
        host.tap(string(R.string.vehicle_category_requirement_overview_scooter_title))
        see(R.string.registration_document_verification_intro_start_header_title)
        host.tap(string(R.string.button_continue))
        // Continuing opens the verification activity on top of the menu.
        assertTrue(host.screen(), host.top is VerificationActivity)
        host.tapIcon(0) // the toolbar's close ends the check
        see(R.string.registration_document_verification_intro_canceled_header_title)
        host.tap(string(R.string.button_continue))
        assertTrue(host.screen(), host.top is VerificationActivity)
        // Inside the verification activity, the first child of the progress button is clicked,
        // then accept. Settling between the steps lets each next view appear. Afterwards, the
        // server's licence state is CREATED and the pending screen shows.
        host.top.findViewById<ProgressButton>(com.garsavex.R.id.button_container).getChildAt(0).performClick()
        host.settle(500)
        host.top.findViewById<View>(com.garsavex.R.id.accept_button).performClick()
        host.settle()
        see(R.string.registration_document_verification_pending_header_title)
        assertEquals("CREATED", jan.licenseState)
        host.tap(string(R.string.button_continue))
        // Continuing from the pending screen leads back to the requirement overview.
        assertEquals(host.screen(), R.id.vehicleCategoryRequirementOverviewFragment, destination())
    }

    @Test
    fun `Jan logs out from the account menu`() {
        signedIn()
        openMenu()
        host.tap(string(R.string.menu_item_account)).tap(string(R.string.button_log_out))
        see(R.string.account_popup_logout_subtitle)
        // The confirm button sits in the dialog's own window.
        tapInDialog(string(R.string.account_popup_logout_button_confirm))
        // After confirming, the repository reports logged out and the menu activity is no longer
        // on top.
        assertFalse(get<UserRepository>().isLoggedIn)
        assertTrue(host.screen(), host.top !is MenuActivity)
    }

    @Test
    fun `Jan redeems the welcome voucher once and a second code, rides, and finds the ride in his history`() {
        signedIn()
        openMenu()
        host.tap(string(R.string.menu_item_vouchers))
        // A first redemption opens the success pop-up. Going to the map and then to the voucher
        // history shows the welcome voucher.
        host.type(string(R.string.vouchers_add_field_hint), "WELCOME10").tap(string(R.string.vouchers_add_button_add))
        see(R.string.vouchers_add_popup_title)
        host.tap(string(R.string.vouchers_add_popup_button_go_to_map))
        host.tap(string(R.string.vouchers_button_history))
        see("Welcome")
        // Redeeming the same code again is refused with an already-redeemed message.
        host.type(string(R.string.vouchers_add_field_hint), "WELCOME10").tap(string(R.string.vouchers_add_button_add))
        see("Voucher code WELCOME10 was already redeemed")
        // OK closes each error dialog. The field still holds the last code, which type then
        // replaces.
        host.tap("OK").type("WELCOME10", "NOSUCHCODE").tap(string(R.string.vouchers_add_button_add))
        see("Voucher code NOSUCHCODE not found")
        host.tap("OK").type("NOSUCHCODE", "ZOMER5").tap(string(R.string.vouchers_add_button_add))
        see(R.string.vouchers_add_popup_title) // a second Amsterdam code in the same run
        host.tap(string(R.string.vouchers_add_popup_button_go_to_map)).back()
        val ride = GlobalScope.async(Dispatchers.IO) { // off the main thread: the ride waits for location callbacks
            val fused = LocationServices.getFusedLocationProviderClient(host.app)
            val categories = get<VehicleRepository>().getVehicleCategories()
            val rentals = get<RentalRepository>()
            // The ride reserves vehicle 101 through the API at the map's default point, then
            // starts and ends through the repository. The job returns the ride's start time,
            // formatted with day, short month and time as the history list shows it.
            get<NorneDexApi>().reserveVehicle(101, null, null, false, 4.8952, 52.3702)
            val id = rentals.getCurrentRental(categories)!!.id
            rentals.startRide(id, categories, fused)
            rentals.endRide(File.createTempFile("park", ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }, id, categories, fused)
            rentals.getRentals(50, 0, RentalType.PERSONAL, categories).second.single { it.id == id }.startTime.format(DateTimeFormatter.ofPattern("d MMM HH:mm"))
        }
        // Settling every 100 ms keeps main-thread work moving until the job completes. runBlocking
        // then only collects the finished result.
        while (!ride.isCompleted) host.settle(100)
        val started = runBlocking { ride.await() }
        host.tap(string(R.string.menu_item_history))
        // The pager lays out a page's list again only once it moves: pick the tab as a person would.
        host.tap(string(R.string.rental_history_personal_button))
        see(started)
        // The ride was personal, so the business tab shows the empty message and not the ride's
        // time.
        host.tap(string(R.string.rental_history_business_button))
        see(R.string.rental_history_empty_error) // the business tab has no rides
        assertFalse(host.has(started))
    }
}
