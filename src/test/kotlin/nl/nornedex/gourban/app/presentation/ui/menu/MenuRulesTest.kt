/*
 * Drives the voucher and rental-history rules through the real view models and paging sources,
 * with the server's store seeded inside each test. Each test first grants fine location and
 * simulates a GPS fix, since the voucher code is built with a fused location client. Backend calls
 * run on Dispatchers.IO through io while waitFor keeps idling the main looper, so work posted
 * there still runs. View model state is polled the same way, and results are read from the view
 * models, the paging results and the server's request log.
 */
package nl.nornedex.gourban.app.presentation.ui.menu

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.paging.PagingSource
import com.google.android.gms.location.LocationServices
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import nl.nornedex.gourban.app.domain.model.rental.RentalType
import nl.nornedex.gourban.app.presentation.ui.menu.rentalhistory.RentalHistoryDataSource
import nl.nornedex.gourban.app.presentation.ui.menu.usermenu.UserMenuViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.voucher.VoucherDataSource
import nl.nornedex.gourban.app.presentation.ui.menu.voucher.VoucherViewModel
import nl.nornedex.gourban.app.testutil.BackendTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.Geo
import stubs.backend.Rental
import stubs.backend.Voucher

/** The paging and filtering rules of the voucher list and the rental history, and the menu's error without sign-in. */
class MenuRulesTest : BackendTest() {
    /**
     * Both are getters, so each use asks the current Robolectric application afresh instead of
     * keeping one captured at construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val fused get() = LocationServices.getFusedLocationProviderClient(app)

    @Before
    fun inAmsterdam() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.3702; longitude = 4.8952; time = System.currentTimeMillis() }
        )
    }

    /**
     * Polls cond until it is true, idling the main looper before each 10 ms sleep so queued
     * main-thread work runs; after 15 seconds check throws IllegalStateException with the message
     * timed out.
     */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Runs [block] off the main thread while the main looper (location callbacks) keeps turning. */
    private fun <T> io(block: suspend () -> T): T {
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        waitFor { job.isCompleted }
        // The job is already complete here, so runBlocking only unwraps it: await returns the
        // value or rethrows what block threw.
        return runBlocking { job.await() }
    }

    /**
     * signIn returns the phone it used, and the user's id is then found by that phone in the
     * store; first throws if no user has it.
     */
    private fun newUser() = signIn().let { phone -> server.store.users.first { it.phone == phone }.id }

    /**
     * Each voucher gets a fresh store id and starts now; an expired one ends a day ago, the rest
     * thirty days ahead. A null value gives a voucher without one.
     */
    private fun voucher(user: Int, type: String, value: Double?, name: String, expired: Boolean = false) = server.store.let { s ->
        Voucher(s.id(), user, 2, type, "VOUCHER", name, null, "EUR", value, 0.21, null, 0.1, null, false, null, s.now(),
            s.now().plus(if (expired) Duration.ofDays(-1) else Duration.ofDays(30)))
    }

    @Test
    fun `vouchers list active and expired apart, leave packages and subscriptions out and page by 50`() {
        val user = newUser()
        // The additions hold the store's monitor, so other code locking the same object does not
        // see a half-added batch.
        synchronized(server.store) {
            server.store.vouchers += (1..55).map { voucher(user, "PROMOTION", 5.0, "P$it") } + listOf(
                voucher(user, "PROMOTION", 5.0, "old", expired = true), voucher(user, "PACKAGE", 20.0, "pack"),
                voucher(user, "SUBSCRIPTION", null, "sub"), voucher(user, "PROMOTION", null, "discount"),
            )
        }
        // Counted before the view model exists, so the later difference is only its own requests.
        val asked = server.log.count { it.startsWith("GET /vouchers") }
        val vm = VoucherViewModel(get(), get(), get(), "history", fused)
        waitFor { !vm.voucherListLoading.value && vm.activeVoucherList.isNotEmpty() }
        vm.getVouchersPaginated()
        // 56 active vouchers: the 55 promotions plus the promotion without a value, while the
        // package, the subscription and the expired voucher stay out. At 50 per page this takes
        // two requests, 50 and then 6.
        waitFor { vm.activeVoucherList.size == 56 && !vm.voucherListLoading.value }
        vm.getVouchersPaginated() // past the last page: no request
        assertEquals(listOf("old"), vm.expiredVoucherList.map { it.name })
        assertEquals(asked + 2, server.log.count { it.startsWith("GET /vouchers") })

        val source = VoucherDataSource(get(), get(), fused)
        // The casts throw ClassCastException if load returns an error instead of a page. A Refresh
        // with a null key is page 0, so it has no previous key and next key 1; the Append at key 1
        // points back to 0 and has no next page.
        val first = io { source.load(PagingSource.LoadParams.Refresh(null, 50, false)) } as PagingSource.LoadResult.Page
        val last = io { source.load(PagingSource.LoadParams.Append(1, 50, false)) } as PagingSource.LoadResult.Page
        assertEquals(listOf(null, 1, 0, null), listOf(first.prevKey, first.nextKey, last.prevKey, last.nextKey))
        // Here the expired voucher and the package do count: 59 stored minus the subscription and
        // the discount, both without a value, leaves 57.
        assertEquals(57, first.data.size + last.data.size) // the two without a value are dropped
    }

    @Test
    fun `rental history pages by 50 per type`() {
        val user = newUser()
        synchronized(server.store) {
            val s = server.store
            // 52 ended rentals: index 0 is BUSINESS and the other 51 are PERSONAL. Reservation
            // times step back one hour each, i + 1 hours before now, and each ride lasts 600
            // seconds.
            s.rentals += (0..51).map { i ->
                Rental(s.id(), user, 101, 2, if (i == 0) "BUSINESS" else "PERSONAL", false, s.now().minusSeconds(3600L * (i + 1)), s.now(), "EUR", Geo(4.89, 52.37), 0.0)
                    .apply { state = "ENDED"; startedAt = reservedAt; endedAt = reservedAt.plusSeconds(600) }
            }
        }
        // Builds a new data source on each call and loads it as a Refresh at the given page key; a
        // null key asks for the first page.
        fun page(type: RentalType, key: Int?) = io {
            RentalHistoryDataSource(get(), get(), type).load(PagingSource.LoadParams.Refresh(key, 50, false)) as PagingSource.LoadResult.Page
        }
        val first = page(RentalType.PERSONAL, null)
        val second = page(RentalType.PERSONAL, 1)
        // The 51 personal rentals split into 50 and 1, and the single business rental comes back
        // only when that type is asked for.
        assertEquals(listOf(50, 1), listOf(first.data.size, second.data.size))
        assertEquals(listOf(null, 1, 0, null), listOf(first.prevKey, first.nextKey, second.prevKey, second.nextKey))
        assertEquals(1, page(RentalType.BUSINESS, null).data.size)
    }

    @Test
    fun `the menu without sign-in shows the error`() {
        // Nothing signs in here, so loading the user cannot succeed: the error flag turns on and
        // the user stays null.
        val vm = UserMenuViewModel(get(), get(), get(), fused, get())
        waitFor { vm.errorVisible.value }
        assertNull(vm.user.value)
    }
}
