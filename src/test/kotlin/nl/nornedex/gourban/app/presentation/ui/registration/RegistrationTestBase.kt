/*
 * Provides shared set-up and helpers for the registration tests, which run against the backend
 * under Robolectric. Before each test a stand-alone lifecycle owner is resumed, location
 * permission is granted and the device is placed at fixed coordinates. waitFor and settle idle the
 * main looper, so ViewModel work posted to it can run. counter listens to one-shot events through
 * the owner, and chapters and next drive the chapters ViewModel one page at a time.
 */
package nl.nornedex.gourban.app.presentation.ui.registration

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.runBlocking
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.domain.model.user.User
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.RegistrationChaptersViewModel
import nl.nornedex.gourban.app.testutil.BackendTest
import nl.nornedex.gourban.app.utils.SharedPreferencesUtil
import nl.nornedex.gourban.app.utils.SingleEvent
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Helpers of the registration tests: location, waiting, events and the chapters ViewModel. */
abstract class RegistrationTestBase : BackendTest() {
    protected val app get() = RuntimeEnvironment.getApplication()
    protected val fused get() = LocationServices.getFusedLocationProviderClient(app)
    protected val prefs get() = get<SharedPreferencesUtil>()
    /**
     * A lifecycle owner of the test's own, so one-shot events can be collected without an
     * activity.
     */
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }

    @Before
    fun setUp() {
        // Collectors registered through the owner are active only while the owner is resumed.
        owner.registry.currentState = Lifecycle.State.RESUMED
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        at(52.3702, 4.8952)
    }

    protected fun at(lat: Double, lon: Double) = shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
        Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lon; time = System.currentTimeMillis() }
    )

    protected fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Idles the main looper 40 times with 10 ms pauses, about 0.4 s, with no condition to wait
     * for.
     */
    protected fun settle() = repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    /**
     * The count lives in a one-element array, so the collecting lambda can change it and the test
     * can read it.
     */
    protected fun SingleEvent.counter() = IntArray(1).also { n -> collect(owner) { n[0]++ } }

    protected fun serverUser(): User = runBlocking { get<UserRepository>().getUser(true) }

    protected fun chapters(addSource: Boolean? = null) =
        RegistrationChaptersViewModel(get(), get(), get(), "", "", addSource, null, prefs, fused)
            .also { vm -> waitFor("first page") { vm.user.value != null || vm.currentPage.value != 0 } }

    protected fun RegistrationChaptersViewModel.next(): Int {
        val from = currentPage.value
        navigateToNextPage()
        // Stops when the page changes or registration completes, so on the last page it returns
        // the page it stayed on.
        waitFor("next page") { currentPage.value != from || registrationCompleted.value }
        return currentPage.value
    }
}
