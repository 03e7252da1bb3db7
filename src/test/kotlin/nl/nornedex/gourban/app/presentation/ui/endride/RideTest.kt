package nl.nornedex.gourban.app.presentation.ui.endride

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import nl.nornedex.gourban.app.data.network.NorneDexApi
import nl.nornedex.gourban.app.data.repository.rental.RentalRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.data.repository.vehicle.VehicleRepository
import nl.nornedex.gourban.app.domain.model.rental.Rental
import nl.nornedex.gourban.app.presentation.ui.endride.picture.EndRidePictureViewModel
import nl.nornedex.gourban.app.testutil.BackendTest
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Rides against the backend stand-in: location, waiting for the view models, an active ride, a photo. */
abstract class RideTest : BackendTest() {
    protected val context: Context get() = RuntimeEnvironment.getApplication()

    protected fun at(lng: Double, lat: Double) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            longitude = lng; latitude = lat; time = System.currentTimeMillis()
        })
    }

    protected fun until(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
    }

    /** Runs [block] off the main thread while the main looper keeps going (location answers arrive there). */
    protected fun <T> io(block: suspend () -> T): T {
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        until("background call") { job.isCompleted }
        return runBlocking { job.await() }
    }

    /** Signs in, reserves and starts vehicle [vehicleId]; returns the active rental. */
    protected fun activeRide(vehicleId: Int = 101): Rental = io {
        signIn()
        val users = get<UserRepository>()
        users.acceptTermsAndConditions(2, users.getTermsAndConditions(2).id)
        at(4.8952, 52.3702)
        get<NorneDexApi>().reserveVehicle(vehicleId, null, null, false, 4.8952, 52.3702)
        val categories = get<VehicleRepository>().getVehicleCategories()
        val rentals = get<RentalRepository>()
        rentals.startRide(rentals.getCurrentRental(categories)!!.id, categories, LocationServices.getFusedLocationProviderClient(context))
    }

    protected fun photo() = File(context.cacheDir, "parking.jpg").apply {
        outputStream().use { android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
    }

    protected fun pictureViewModel() = EndRidePictureViewModel(get(), get(), LocationServices.getFusedLocationProviderClient(context))
}
