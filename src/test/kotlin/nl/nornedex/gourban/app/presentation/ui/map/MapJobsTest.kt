package nl.nornedex.gourban.app.presentation.ui.map

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.RenderedQueryGeometry
import com.mapbox.maps.RenderedQueryOptions
import com.mapbox.maps.ScreenBox
import com.mapbox.maps.ScreenCoordinate
import kotlinx.coroutines.runBlocking
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.data.network.NorneDexApi
import nl.nornedex.gourban.app.data.network.model.paymentsource.AddPaymentSourceRequestDTO
import nl.nornedex.gourban.app.data.repository.rental.RentalRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.data.repository.vehicle.VehicleRepository
import nl.nornedex.gourban.app.domain.model.rental.RentalState
import nl.nornedex.gourban.app.presentation.ui.endride.EndRideActivity
import nl.nornedex.gourban.app.presentation.ui.tutorial.TutorialActivity
import nl.nornedex.gourban.app.testutil.AppHost
import nl.nornedex.gourban.app.utils.SharedPreferencesUtil
import nl.nornedex.gourban.app.utils.map.VEHICLE_MARKER_KEY
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The map jobs from the app's start, as the seeded user. One app per class: each class runs in its own JVM. */
@RunWith(RobolectricTestRunner::class)
abstract class MapJobsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppHost.server
        }
    }

    protected val host = AppHost()
    protected inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @After
    fun close() = host.close()

    protected fun signedInMap() {
        runBlocking {
            val users = get<UserRepository>()
            users.requestPhoneVerificationCode("+31612345678", 2)
            users.signInPhone("+31612345678", AppHost.server.phoneCode("+31612345678")!!)
            // A card on file finishes the seeded user's registration.
            get<NorneDexApi>().addPaymentSource(AddPaymentSourceRequestDTO("CC", "4111111111111111"), null)
        }
        get<SharedPreferencesUtil>().setGroundRulesAccepted(true)
        host.launch()
        val end = System.currentTimeMillis() + 15000
        while (shownVehicleIds().isEmpty() && System.currentTimeMillis() < end) host.settle(250)
        assertTrue(host.screen(), host.waitFor(string(R.string.map_closest_vehicle_button)))
    }

    private fun mapView(): MapView = views(host.top.window.decorView).filterIsInstance<MapView>().first()

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Ids of the vehicle markers drawn on the map now. */
    protected fun shownVehicleIds(): Set<Int> {
        var ids = emptySet<Int>()
        val map = mapView().getMapboxMap()
        val everywhere = RenderedQueryGeometry(ScreenBox(ScreenCoordinate(-1e7, -1e7), ScreenCoordinate(1e7, 1e7)))
        val layers = listOf("scooter", "e_bike", "car").flatMap { listOf("small_${it}_markers_layer", "detailed_${it}_markers_layer") }
        map.queryRenderedFeatures(everywhere, RenderedQueryOptions(layers, null)) { found ->
            ids = found.value.orEmpty().map { it.feature.getStringProperty(VEHICLE_MARKER_KEY).toInt() }.toSet()
        }
        return ids
    }

    protected fun tapMap(at: Point) {
        val view = mapView()
        val p = view.getMapboxMap().pixelForCoordinate(at)
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, it, p.x.toFloat(), p.y.toFloat(), 0))
        }
        host.settle()
    }

    /** Taps the clickable item that sits next to [label] (an icon button above its caption). */
    protected fun tapBeside(label: String) {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        val nodes = views(host.top.window.decorView).filterIsInstance<ViewRootForTest>().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
        val caption = nodes.first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true }
        val button = generateSequence(caption.parent) { it.parent }.firstNotNullOf { p ->
            val sub = all(p)
            sub.subList(0, sub.indexOfFirst { it.id == caption.id }.coerceAtLeast(0)).lastOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }
        }
        button.config[SemanticsActions.OnClick].action?.invoke()
        host.settle()
    }

    protected fun string(id: Int) = host.app.getString(id)
}

class MapBrowseJobTest : MapJobsTest() {
    @Test
    fun `a signed-in user sees vehicles, opens one with route and prices, and filters to cars`() {
        signedInMap()
        assertTrue(host.screen(), shownVehicleIds().containsAll(listOf(101, 102, 103, 104, 105, 106)))
        tapMap(Point.fromLngLat(4.8952, 52.3702))
        assertTrue(host.screen(), host.waitFor(string(R.string.dashboard_vehicle_card_button_reserve)))
        assertTrue(AppHost.server.log.any { it.startsWith("GET /directions/json") })
        host.tap(string(R.string.dashboard_vehicle_card_button_show_pricing))
        assertTrue(host.screen(), host.waitFor(string(R.string.map_pricing_parking)))
        host.tap(string(R.string.button_close))
        tapMap(Point.fromLngLat(4.95, 52.40))
        host.tap(string(R.string.dashboard_button_filter))
        tapBeside(string(R.string.vehicle_type_group_car))
        assertEquals(setOf(105, 106, 205), shownVehicleIds())
    }
}

class MapRideJobTest : MapJobsTest() {
    @Test
    fun `reserve a scooter, start, park, continue and reach the end-ride screen`() {
        signedInMap()
        tapMap(Point.fromLngLat(4.884, 52.3676))
        assertTrue(host.screen(), host.waitFor(string(R.string.dashboard_vehicle_card_button_reserve)))
        host.tap(string(R.string.dashboard_vehicle_card_button_reserve))
        assertTrue(host.screen(), host.waitFor(string(R.string.dashboard_vehicle_card_accessory_reserved_title)))
        host.tap(string(R.string.dashboard_vehicle_card_button_start_rental))
        assertTrue(host.screen(), host.waitFor(string(R.string.pause_ride)))
        host.tap(string(R.string.pause_ride))
        assertTrue(host.screen(), host.waitFor(string(R.string.dashboard_vehicle_card_button_resume)))
        host.tap(string(R.string.dashboard_vehicle_card_button_resume))
        assertTrue(host.screen(), host.waitFor(string(R.string.stop_ride)))
        val rental = runBlocking { get<RentalRepository>().getCurrentRental(get<VehicleRepository>().getVehicleCategories())!! }
        assertEquals(RentalState.ACTIVE, rental.state)
        assertEquals(3, AppHost.server.log.count { it.startsWith("POST /rentals/${rental.id}/execute-operation -> 200") })
        host.tap(string(R.string.stop_ride))
        // The scooter has a top case: its end-ride tutorial comes first.
        if (host.top is TutorialActivity) host.tap(string(R.string.button_understood))
        assertTrue(host.screen(), host.top is EndRideActivity)
    }
}
