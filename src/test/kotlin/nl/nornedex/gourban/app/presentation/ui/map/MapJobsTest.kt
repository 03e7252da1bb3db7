/*
 * Drives the app end to end under Robolectric against one in-process server per class, acting as
 * seeded users on the map screen. The abstract base holds the helpers and each subclass holds one
 * group of scenarios. Nearly every scenario starts with signedInMap, which signs in by phone, adds
 * a card, accepts the ground rules, launches the host and waits for vehicle markers. Assertions
 * then read the screen through Compose semantics, Mapbox rendered-feature queries and circles
 * recorded on a drawn canvas, and read the server's store under its lock. Each test gets a fresh
 * AppHost, which is closed after the test.
 */
package nl.nornedex.gourban.app.presentation.ui.map

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.CameraStandIn
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.mapbox.maps.MapView
import com.mapbox.maps.RenderedQueryGeometry
import com.mapbox.maps.RenderedQueryOptions
import com.mapbox.maps.ScreenBox
import com.mapbox.maps.ScreenCoordinate
import com.onesignal.OneSignal
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import java.time.ZoneId
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.data.network.NorneDexApi
import nl.nornedex.gourban.app.data.network.model.paymentsource.AddPaymentSourceRequestDTO
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.presentation.ui.endride.EndRideActivity
import nl.nornedex.gourban.app.presentation.ui.menu.MenuActivity
import nl.nornedex.gourban.app.presentation.ui.stationdestinations.StationDestinationsActivity
import nl.nornedex.gourban.app.presentation.ui.terns.TermsActivity
import nl.nornedex.gourban.app.presentation.ui.tutorial.TutorialActivity
import nl.nornedex.gourban.app.testutil.AppHost
import nl.nornedex.gourban.app.utils.SharedPreferencesUtil
import nl.nornedex.gourban.app.utils.map.VEHICLE_MARKER_KEY
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows

/** The map jobs from the app's start, as seeded users. Each class runs in its own JVM; tests of one class share the server, so they use different users. */
@RunWith(RobolectricTestRunner::class)
abstract class MapJobsTest {
    companion object {
        const val JAN = "+31612345678"
        const val PIET = "+31687654321"
        const val EVA = "+31698765432"
        const val SANNE = "+31623456789"
        const val DAAN = "+31634567890"
        const val LOTTE = "+31645678901"

        /**
         * Touches AppHost.server before the first test of the class, so whatever that access sets
         * up is in place before any test runs.
         */
        @JvmStatic
        @BeforeClass
        fun server() {
            AppHost.server
        }
    }

    protected val host = AppHost()
    /**
     * Resolves T from the Koin global context. The type parameter is reified, so callers write
     * get<UserRepository>() with no class argument.
     */
    protected inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @After
    fun close() = host.close()

    /** Signs in a seeded user: Jan by default, Piet (negative balance) or Eva (car sharing). */
    protected fun signedInMap(phone: String = JAN) {
        runBlocking {
            val users = get<UserRepository>()
            users.requestPhoneVerificationCode(phone, 2)
            // The verification code is read back from the server for this phone, and the !! fails
            // the test if none was issued.
            users.signInPhone(phone, AppHost.server.phoneCode(phone)!!)
            // A card on file finishes the seeded user's registration.
            get<NorneDexApi>().addPaymentSource(AddPaymentSourceRequestDTO("CC", "4111111111111111"), null)
        }
        // This is set before launch so that tapping a vehicle opens its card, not the first-ride
        // pop-up; MapRideJobTest turns it off to reach that pop-up.
        get<SharedPreferencesUtil>().setGroundRulesAccepted(true)
        host.launch()
        // Polls every 250 ms for up to 15 s until markers are drawn. If time runs out, the
        // assertion below still decides the outcome.
        val end = System.currentTimeMillis() + 15000
        while (shownVehicleIds().isEmpty() && System.currentTimeMillis() < end) host.settle(250)
        // host.screen() serves as the failure message, here and in the other assertions.
        assertTrue(host.screen(), host.waitFor(string(R.string.map_closest_vehicle_button)))
    }

    /** The server's last rental of [phone] as "STATE" or "STATE/PHASE", and its phases. */
    protected fun serverRental(phone: String = JAN): Pair<String, List<String>> = AppHost.server.store.let { s ->
        synchronized(s) {
            // Takes the last rental whose user has this phone; last throws if there is none. For
            // example, state ACTIVE with phases DRIVING and PARKING gives "ACTIVE/PARKING" paired
            // with [DRIVING, PARKING]. A rental with no phases gives its state alone, such as
            // "RESERVATION".
            s.rentals.last { s.user(it.userId).phone == phone }.let { r -> (r.state + (r.phases.lastOrNull()?.let { "/${it.state}" } ?: "")) to r.phases.map { it.state } }
        }
    }

    /**
     * Finds the first MapView anywhere under the top activity's window and throws if there is
     * none.
     */
    private fun mapView(): MapView = views(host.top.window.decorView).filterIsInstance<MapView>().first()

    /**
     * Flattens the view tree depth first, with each parent placed before its children.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Ids of the vehicle markers drawn on the map now. */
    protected fun shownVehicleIds(): Set<Int> {
        // The callback assigns ids, so the empty set is returned unless the callback has run by
        // the time queryRenderedFeatures returns.
        var ids = emptySet<Int>()
        val map = mapView().getMapboxMap()
        // The box reaches far beyond any screen, so every rendered marker falls inside it.
        val everywhere = RenderedQueryGeometry(ScreenBox(ScreenCoordinate(-1e7, -1e7), ScreenCoordinate(1e7, 1e7)))
        // Builds six layer names, a small and a detailed one per vehicle type, for example
        // "small_car_markers_layer".
        val layers = listOf("scooter", "e_bike", "car").flatMap { listOf("small_${it}_markers_layer", "detailed_${it}_markers_layer") }
        map.queryRenderedFeatures(everywhere, RenderedQueryOptions(layers, null)) { found ->
            ids = found.value.orEmpty().map { it.feature.getStringProperty(VEHICLE_MARKER_KEY).toInt() }.toSet()
        }
        return ids
    }

    /**
     * Lists a semantics node and all of its descendants in pre-order, with each parent before its
     * children.
     */
    private fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
    /**
     * Gathers the unmerged nodes of every Compose root in the window, so a child's text and its
     * click action stay on separate nodes.
     */
    protected fun semantics() = views(host.top.window.decorView).filterIsInstance<ViewRootForTest>().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }

    /** Switches on every switch of the screen. */
    protected fun switchAllOn() {
        // Clicks each node whose toggle state is Off and leaves nodes that are On or indeterminate
        // alone. The settle afterwards lets the screen recompose.
        semantics().filter { it.config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.Off }.forEach { it.config[SemanticsActions.OnClick].action?.invoke() }
        host.settle()
    }

    /** Taps the clickable item that sits next to [label] (an icon button above its caption). */
    protected fun tapBeside(label: String) {
        val nodes = semantics()
        // Matches a node whose text equals the label exactly and throws if no node matches.
        val caption = nodes.first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true }
        // Walks up from the caption through its ancestors. In each ancestor's pre-order subtree,
        // it keeps only the nodes that come before the caption and takes the last clickable one
        // among them. The first ancestor that yields such a node wins; if no ancestor does,
        // firstNotNullOf throws.
        val button = generateSequence(caption.parent) { it.parent }.firstNotNullOf { p ->
            val sub = all(p)
            sub.subList(0, sub.indexOfFirst { it.id == caption.id }.coerceAtLeast(0)).lastOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }
        }
        button.config[SemanticsActions.OnClick].action?.invoke()
        host.settle()
    }

    protected fun string(id: Int) = host.app.getString(id)

    /** Whether the menu button's notification dot is drawn (a circle filling its own 15 dp canvas): the screen drawn onto a canvas that keeps its circles. */
    protected fun menuDotShown(): Boolean {
        val root = host.top.window.decorView
        // The whole window is drawn onto an offscreen bitmap, and Robolectric's shadow canvas
        // records every circle drawn on it.
        val canvas = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)).also { root.draw(it) }
        val circles = Shadows.shadowOf(canvas)
        // 7.5 dp is half of 15 dp, converted to pixels; at density 2 this gives r = 15 px. A
        // circle centred at (r, r) with radius r fills a canvas of 2r by 2r from its origin.
        val r = 7.5f * root.resources.displayMetrics.density
        // Radius and centre are compared as exact floats against each recorded circle.
        return (0 until circles.circlePaintHistoryCount).map { circles.getDrawnCircle(it) }.any { it.radius == r && it.centerX == r && it.centerY == r }
    }
}

class MapBrowseJobTest : MapJobsTest() {
    @Test
    fun `a signed-in user sees vehicles, opens one with route and prices, and filters to cars`() {
        signedInMap()
        // containsAll allows other vehicles to be shown besides these six.
        assertTrue(host.screen(), shownVehicleIds().containsAll(listOf(101, 102, 103, 104, 105, 106)))
        // JAN shows no notification dot; PIET, in MapReserveRefusedJobTest, does.
        assertFalse(menuDotShown())
        host.tapMap(52.3702, 4.8952)
        assertTrue(host.screen(), host.waitFor(string(R.string.dashboard_vehicle_card_button_reserve)))
        // Opening the vehicle is expected to have requested a route from the server's directions
        // endpoint.
        assertTrue(AppHost.server.log.any { it.startsWith("GET /directions/json") })
        host.tap(string(R.string.dashboard_vehicle_card_button_show_pricing))
        assertTrue(host.screen(), host.waitFor(string(R.string.map_pricing_parking)))
        host.tap(string(R.string.button_close))
        host.tapMap(52.40, 4.95)
        host.tap(string(R.string.dashboard_button_filter))
        tapBeside(string(R.string.vehicle_type_group_car))
        // After filtering to cars, the shown set must be exactly these four ids.
        assertEquals(setOf(105, 106, 107, 205), shownVehicleIds())
    }

    @Test
    fun `the map shows a licence being checked, and a failed check in its pop-up`() {
        signedInMap(SANNE)
        assertTrue(host.screen(), host.waitFor(string(R.string.dashboard_message_license_verification_pending_title)))
        // A second sign-in in the same test launches the host again as DAAN.
        signedInMap(DAAN)
        assertTrue(host.screen(), host.waitFor(string(R.string.dashboard_message_license_verification_rejected_title)))
        // DAAN's rejected notice must appear without the pending notice that SANNE saw.
        assertFalse(host.screen(), host.has(string(R.string.dashboard_message_license_verification_pending_title)))
    }

    @Test
    fun `48 a shared link opens its vehicle, also while an earlier payment's return is stored`() {
        signedInMap(PIET)
        // A stored redirect is built from the wallet deep link plus the add-payment extension for
        // PAYPAL. The link below must still open its vehicle on the map.
        get<SharedPreferencesUtil>().deepLinkRedirect = string(R.string.wallet_overview_deeplink) + host.app.getString(R.string.addPayment_deeplink_ext, "PAYPAL")
        host.openLink("gourban://app/vehicle?vehicleId=102&lat=52.3676&lon=4.884")
        assertTrue(host.screen(), host.top is MapActivity && host.waitFor("F-102-AB"))
    }
}

class MapRideJobTest : MapJobsTest() {
    @Test
    fun `reserve a scooter, start, park, continue and reach the end-ride screen`() {
        signedInMap()
        // Job 50: the push stand-in's id is registered for the signed-in user.
        val devices = AppHost.server.store.let { s -> synchronized(s) { s.users.first { it.phone == JAN }.devices.toSet() } }
        // The notification SDK's device id for this install must be among the devices the server
        // holds for JAN.
        assertTrue(devices.toString(), OneSignal.getDeviceState()!!.userId in devices)
        // Before the ground rules are accepted the first-ride pop-up opens; a tap beside its card closes it.
        get<SharedPreferencesUtil>().setGroundRulesAccepted(false)
        host.tapMap(52.3676, 4.884)
        assertTrue(host.screen(), host.waitFor(string(R.string.firstRentalPopup_header)))
        // The clickable node with the largest area is taken as the area around the pop-up's card.
        semantics().filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .maxBy { it.boundsInRoot.width * it.boundsInRoot.height }.config[SemanticsActions.OnClick].action?.invoke()
        host.settle()
        assertFalse(host.screen(), host.has(string(R.string.firstRentalPopup_header)))
        get<SharedPreferencesUtil>().setGroundRulesAccepted(true)
        host.tapMap(52.3676, 4.884)
        assertTrue(host.screen(), host.waitFor(string(R.string.dashboard_vehicle_card_button_reserve)))
        host.tap(string(R.string.dashboard_vehicle_card_button_reserve))
        assertTrue(host.screen(), host.waitFor(string(R.string.dashboard_vehicle_card_accessory_reserved_title)))
        // From here on, the server's rental is checked after each step: reserved, driving, parked
        // and then driving again.
        assertEquals("RESERVATION", serverRental().first)
        host.tap(string(R.string.dashboard_vehicle_card_button_start_rental))
        assertTrue(host.screen(), host.waitFor(string(R.string.pause_ride)))
        assertEquals("ACTIVE/DRIVING", serverRental().first)
        host.tap(string(R.string.pause_ride))
        assertTrue(host.screen(), host.waitFor(string(R.string.dashboard_vehicle_card_button_resume)))
        assertEquals("ACTIVE/PARKING", serverRental().first)
        host.tap(string(R.string.dashboard_vehicle_card_button_resume))
        assertTrue(host.screen(), host.waitFor(string(R.string.stop_ride)))
        // The phase list shows that resuming added a new DRIVING phase after PARKING.
        assertEquals("ACTIVE/DRIVING" to listOf("DRIVING", "PARKING", "DRIVING"), serverRental())
        host.tap(string(R.string.stop_ride))
        // The scooter has a top case: its end-ride tutorial comes first.
        if (host.top is TutorialActivity) host.tap(string(R.string.button_understood))
        assertTrue(host.screen(), host.top is EndRideActivity)
    }
}

class MapQrJobTest : MapJobsTest() {
    @Test
    fun `type a vehicle code to reserve it, a blank code shows its error`() {
        // No camera image file is set, so this test goes through manual code entry.
        CameraStandIn.imageFile = null
        signedInMap()
        host.tap(string(R.string.vehicle_rental_qr_scan_title))
        host.tap(string(R.string.vehicle_rental_qr_scan_button))
        host.tap(string(R.string.vehicle_rental_qr_manual_button))
        // Confirming with an empty field must show the invalid-code error first.
        assertTrue(host.screen(), host.waitFor(string(R.string.vehicle_rental_qr_manual_error_invalid)))
        host.type(string(R.string.vehicle_rental_qr_manual_field_hint), "GB103")
        host.tap(string(R.string.vehicle_rental_qr_manual_button))
        assertTrue(host.screen(), host.waitFor(string(R.string.dashboard_vehicle_card_accessory_reserved_title)))
        assertTrue(host.top is MapActivity)
        // The typed code "GB103" must have reserved vehicle 103 for JAN on the server.
        assertEquals(103, AppHost.server.store.let { s -> synchronized(s) { s.rentals.last { s.user(it.userId).phone == JAN }.vehicleId } })
    }

    @Test
    fun `scan a vehicle's QR code with the camera to reserve it`() {
        // Encodes a vehicle URL into a 240 by 240 QR matrix.
        val qr = QRCodeWriter().encode("https://go.example.org/vehicle/GS102", BarcodeFormat.QR_CODE, 240, 240)
        val image = BufferedImage(qr.width, qr.height, BufferedImage.TYPE_INT_RGB).apply {
            // Set modules become black pixels (0) and all others white (0xFFFFFF).
            for (x in 0 until qr.width) for (y in 0 until qr.height) setRGB(x, y, if (qr[x, y]) 0 else 0xFFFFFF)
        }
        // Written to a temporary PNG file that is deleted on exit.
        CameraStandIn.imageFile = File.createTempFile("vehicle-qr", ".png").also { ImageIO.write(image, "png", it); it.deleteOnExit() }
        try {
            signedInMap(EVA)
            host.tap(string(R.string.vehicle_rental_qr_scan_title))
            assertTrue(host.screen(), host.waitFor(string(R.string.dashboard_vehicle_card_accessory_reserved_title)))
        } finally {
            // Reset in finally so the image file is cleared even when the steps above fail.
            CameraStandIn.imageFile = null
        }
        assertTrue(host.top is MapActivity)
        // The scanned code "GS102" must have reserved vehicle 102 for EVA.
        assertEquals(102, AppHost.server.store.let { s -> synchronized(s) { s.rentals.last { s.user(it.userId).phone == EVA }.vehicleId } })
        assertEquals("RESERVATION", serverRental(EVA).first)
    }
}

class MapTermsJobTest : MapJobsTest() {
    @Test
    fun `updated terms open the terms screen, both boxes accept them, the retry reserves, cancelled with a reason`() {
        signedInMap()
        // Publishes terms version 2 after sign-in, so the next vehicle tap opens the updated-terms
        // screen.
        AppHost.server.publishTerms(2)
        host.tapMap(52.3676, 4.884)
        assertTrue(host.screen(), host.waitFor(string(R.string.terms_and_conditions_header_updated_title)))
        assertTrue(host.top is TermsActivity)
        host.tap(string(R.string.button_accept))
        // Accepting before switching the boxes on must show the not-accepted error.
        assertTrue(host.screen(), host.waitFor(string(R.string.terms_and_conditions_error_not_accepted)))
        switchAllOn()
        host.tap(string(R.string.button_accept))
        assertTrue(host.screen(), host.waitFor(string(R.string.map_closest_vehicle_button)))
        assertTrue(host.top is MapActivity)
        host.tapMap(52.3676, 4.884)
        assertTrue(host.screen(), host.waitFor(string(R.string.dashboard_vehicle_card_button_reserve)))
        host.tap(string(R.string.dashboard_vehicle_card_button_reserve))
        assertTrue(host.screen(), host.waitFor(string(R.string.dashboard_vehicle_card_accessory_reserved_title)))
        assertEquals("RESERVATION", serverRental().first)
        host.tap(string(R.string.dashboard_vehicle_card_accessory_reserved_title))
        host.tap(string(R.string.dashboard_vehicle_card_accessory_reserved_text_cancel))
        host.tap(string(R.string.dashboard_popup_reservation_cancel_button_confirm))
        assertTrue(host.screen(), host.waitFor(string(R.string.cancellation_tag_TOOFAR)))
        host.tap(string(R.string.cancellation_tag_TOOFAR))
        host.tap(string(R.string.cancellation_feedback_popup_button_text))
        // The server log must record TOO_FAR as the cancellation reason.
        assertTrue(AppHost.server.log.any { it.contains("cancelled because: CancelledReasons: TOO_FAR;") })
    }

    @Test
    fun `terms never accepted open for a car-station car, accepted once the car opens`() {
        // The location is set before sign-in, so the launched map starts near the car station.
        host.grantAndLocate(52.3395, 4.8728)
        signedInMap(LOTTE)
        host.tapMap(52.3392, 4.8725)
        assertTrue(host.screen(), host.waitFor(string(R.string.terms_and_conditions_header_subtitle)) && host.top is TermsActivity)
        switchAllOn()
        host.tap(string(R.string.button_accept))
        assertTrue(host.screen(), host.top is MapActivity && host.waitFor(string(R.string.map_closest_vehicle_button)))
        host.tapMap(52.3392, 4.8725)
        assertTrue(host.screen(), host.waitFor(string(R.string.dashboard_vehicle_card_button_reserve)))
        // After acceptance, the card's vehicle must have been fetched from the server as 107 with
        // status 200.
        assertTrue(AppHost.server.log.any { it.startsWith("GET /vehicles/107 -> 200") })
    }
}

class MapReserveRefusedJobTest : MapJobsTest() {
    @Test
    fun `a negative balance refuses the reservation and its pop-up opens the wallet`() {
        signedInMap(PIET)
        // PIET's negative balance shows the menu dot.
        assertTrue(menuDotShown())
        host.tapMap(52.3676, 4.884)
        assertTrue(host.screen(), host.waitFor(string(R.string.dashboard_vehicle_card_button_reserve)))
        host.tap(string(R.string.dashboard_vehicle_card_button_reserve))
        assertTrue(host.screen(), host.waitFor(string(R.string.map_negative_balance_title)))
        host.tap(string(R.string.wallet_balance_button_add_funds))
        assertTrue(host.screen(), host.top is MenuActivity && host.waitFor(string(R.string.wallet_title)))
        // The refusal must come from the server answering 400 to the rental request.
        assertTrue(AppHost.server.log.any { it.startsWith("POST /rentals -> 400") })
    }

    @Test
    fun `a car station outside its opening hours refuses the reservation and shows its hours`() {
        host.grantAndLocate(52.3395, 4.8728)
        signedInMap(EVA)
        host.tapMap(52.3392, 4.8725)
        assertTrue(host.screen(), host.waitFor(string(R.string.dashboard_vehicle_card_button_reserve)))
        // The server's clock goes back to 03:00 in Amsterdam: Car Station Zuid opens 07:00 to 19:00.
        val zone = ZoneId.of("Europe/Amsterdam")
        val now = AppHost.server.store.now().atZone(zone)
        // Takes today's 03:00 in Amsterdam, or yesterday's if 03:00 is still ahead, so the
        // duration is never positive. For example, at 14:30 the clock moves back 11 h 30 min; at
        // 01:00 it moves back 22 h.
        val night = now.toLocalDate().atTime(3, 0).atZone(zone).let { if (it.isAfter(now)) it.minusDays(1) else it }
        val back = Duration.between(now, night)
        AppHost.server.advanceClock(back)
        try {
            host.tap(string(R.string.dashboard_vehicle_card_button_reserve))
            assertTrue(host.screen(), host.waitFor(string(R.string.map_business_hours_title)))
        } finally {
            // Moving forward by the same amount restores the server clock, even when the assertion
            // above fails.
            AppHost.server.advanceClock(back.negated())
        }
        // The business-hours pop-up must list Monday with its opening hours.
        assertTrue(host.screen(), host.has("Monday") && host.has("7:00 AM - 7:00 PM"))
        assertTrue(AppHost.server.log.any { it.startsWith("POST /rentals -> 400") })
    }
}

class MapStationJobTest : MapJobsTest() {
    @Test
    fun `during a car ride the chosen destination station comes back to the map`() {
        signedInMap(EVA)
        host.tapMap(52.3791, 4.9041)
        assertTrue(host.screen(), host.waitFor(string(R.string.dashboard_vehicle_card_button_reserve)))
        host.tap(string(R.string.dashboard_vehicle_card_button_reserve))
        // If a tutorial opens after reserving, going back dismisses it.
        if (host.top is TutorialActivity) host.back()
        assertTrue(host.screen(), host.waitFor(string(R.string.dashboard_vehicle_card_accessory_reserved_title)))
        host.tap(string(R.string.dashboard_vehicle_card_button_start_rental))
        assertTrue(host.screen(), host.waitFor(string(R.string.check_parking_lots_on_map)))
        assertEquals("ACTIVE/DRIVING", serverRental(EVA).first)
        host.tap(string(R.string.check_parking_lots_on_map))
        assertTrue(host.screen(), host.top is StationDestinationsActivity && host.waitFor("Car Station Sloterdijk"))
        val names = host.texts().filter { it.startsWith("Car Station") }
        // The destination list must show these three stations in exactly this order.
        assertEquals(listOf("Car Station Centraal", "Car Station Zuid", "Car Station Sloterdijk"), names)
        host.tap("Car Station Zuid")
        // Choosing a station returns to the map, which then shows the station's name.
        assertTrue(host.screen(), host.top is MapActivity && host.waitFor("Car Station Zuid"))
        assertTrue(host.screen(), host.has(string(R.string.check_parking_lots_on_map)))
    }
}
