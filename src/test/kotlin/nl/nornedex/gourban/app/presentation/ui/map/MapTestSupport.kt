/*
 * Shared setup for the map tests. It builds MapViewModel from the Koin graph that BackendTest
 * provides, places the Robolectric device at a chosen point, and waits for background work by
 * idling the main looper. The last view model built is kept so a timeout can report its map state
 * and error. record turns a one-off event into a growing list by collecting it with a lifecycle
 * owner held at RESUMED.
 */
package nl.nornedex.gourban.app.presentation.ui.map

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import nl.nornedex.gourban.app.utils.SingleEventWithContent
import com.google.android.gms.location.LocationServices
import com.mapbox.geojson.Point
import nl.nornedex.gourban.app.testutil.BackendTest
import nl.nornedex.gourban.app.utils.SharedPreferencesUtil
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Map view models built from the app's Koin graph, with the device placed at [here]. */
abstract class MapTestBase : BackendTest() {
    protected val app get() = RuntimeEnvironment.getApplication()
    protected val amsterdam: Point = Point.fromLngLat(4.8952, 52.3702)


    /**
     * Permissions are granted and the location provider enabled before the fix is simulated. The
     * fix carries the current time, so it reads as a fresh GPS location.
     */
    protected fun placeDevice(here: Point = amsterdam) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setLocationEnabled(true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            longitude = here.longitude(); latitude = here.latitude(); time = System.currentTimeMillis()
        })
    }

    /**
     * Set by every mapViewModel call and read only in the await timeout message.
     */
    private var lastMap: MapViewModel? = null

    /**
     * Each get() resolves one constructor dependency by type from Koin. The fused location client
     * is made from the app directly.
     */
    protected fun mapViewModel(vehicleId: String = "", lat: String = "", lon: String = "") = MapViewModel(
        get(), get(), get(), get(), get(), get(), get(), get(), get(),
        LocationServices.getFusedLocationProviderClient(app), get(), vehicleId, lat, lon
    ).also { lastMap = it }

    protected fun prefs() = get<SharedPreferencesUtil>()

    /** Runs the main looper until [done] holds (view model work runs on IO and posts to Main). */
    protected fun await(timeoutMs: Long = 8000, done: () -> Boolean) {
        // Each round idles the looper, checks the deadline, then sleeps 20 ms so background
        // threads can post. With the 8000 ms default, that is at most about 400 rounds before
        // check throws with the last map state and error.
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "timed out: map ${lastMap?.mapState?.value} error ${lastMap?.error?.value}" }
            Thread.sleep(20)
        }
    }
}

/** A lifecycle that is always resumed, to collect the view model's one-off events in a test. */
class ResumedOwner : LifecycleOwner {
    /**
     * The state is set to RESUMED at once, so collect delivers events from the start.
     */
    private val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
    override val lifecycle: Lifecycle get() = registry
}

/** Everything the event sends from now on. */
fun <T> SingleEventWithContent<T>.record(): List<T> = mutableListOf<T>().also { seen -> collect(ResumedOwner()) { seen += it } }
