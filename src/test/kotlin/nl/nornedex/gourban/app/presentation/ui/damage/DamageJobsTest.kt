/*
 * Tests damage reporting from the map with the helpers of EndRideHost. openDamage taps a vehicle
 * on the map, taps the last icon carrying the reserve button's label, and waits for the damage
 * list. The test first sees the vehicle's known damage and submits an empty report to show all
 * three field errors. It then picks a part, types a description and adds a photo, and checks the
 * new damage both in the server store and in the list. A global snapshot write observer, active
 * only while the part picker opens, records state written off the main thread.
 */
package nl.nornedex.gourban.app.presentation.ui.damage

import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.vehicle.VehiclePart
import nl.nornedex.gourban.app.presentation.ui.endride.EndRideHost
import nl.nornedex.gourban.app.testutil.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 40 from the map: the vehicle's known damage, then a report (checks, part, photo, description) the server lists. */
class DamageJobsTest : EndRideHost() {
    /**
     * These coordinates pick the vehicle whose damages are checked later as id 101.
     */
    private fun openDamage() {
        host.tapMap(52.3702, 4.8952)
        assertTrue(host.screen(), host.waitFor(string(R.string.dashboard_vehicle_card_button_reserve)))
        tap(host.icons(string(R.string.dashboard_vehicle_card_button_reserve)).last()) // the damage button above the card
        assertTrue(host.screen(), host.waitFor(string(R.string.vehicle_damage_list_title)))
    }

    @Test
    fun `see the known damage, report a front wheel with a photo and text, and find it listed`() {
        signedInMap()
        openDamage()
        assertTrue(host.screen(), host.has("Mirror"))
        tap(string(R.string.vehicle_damage_button_report_damage))
        tap(string(R.string.button_confirm))
        listOf(R.string.vehicle_damage_report_field_part_selection_error_empty, R.string.vehicle_damage_report_image_grid_error_empty,
            R.string.vehicle_damage_report_field_problem_description_error_empty).forEach { assertTrue(host.screen(), host.has(string(it))) }
        // The part list is written on the main thread: written from a background thread while its new page
        // was measured, the page could stay empty.
        val writtenAway = mutableSetOf<Any>()
        // The observer sees writes from every thread, so only writes from threads other than the
        // main looper are kept, under a lock because they arrive from those threads.
        val watch = Snapshot.registerGlobalWriteObserver { if (Looper.myLooper() != Looper.getMainLooper()) synchronized(writtenAway) { writtenAway += it } }
        tap(string(R.string.vehicle_damage_report_field_part_selection_hint))
        // Disposed right after the tap, so later writes are not counted.
        watch.dispose()
        // Passes only if no state written off the main thread was a list holding a VehiclePart.
        assertTrue(synchronized(writtenAway) { writtenAway.none { it is List<*> && it.any { p -> p is VehiclePart } } })
        tap("Front wheel")
        host.type(string(R.string.vehicle_damage_report_field_problem_description_hint), "Flat front tyre")
        // Set before the camera screen opens, so the capture has a picture to return.
        camera("wheel.png")
        tap(string(R.string.button_add_image))
        assertTrue(host.screen(), host.waitFor(string(R.string.vehicle_damage_report_camera_header)))
        // The first confirm accepts the photo and the second one submits the report.
        shoot(string(R.string.button_confirm))
        tap(string(R.string.button_confirm))
        assertTrue(host.screen(), host.waitFor(string(R.string.dashboard_popup_damage_report_finished_title)))
        // The report is stored on vehicle 101 as the pair of part key and state "NEW".
        assertTrue(AppHost.server.store.vehicles.first { it.id == 101 }.damages.contains("SCOOTER.WHEEL_FRONT" to "NEW"))
        tap(string(R.string.button_continue))
        // Reopening the list must show the seeded "Mirror" next to the new "Front wheel".
        openDamage()
        assertTrue(host.screen(), host.has("Mirror") && host.has("Front wheel"))
    }
}
