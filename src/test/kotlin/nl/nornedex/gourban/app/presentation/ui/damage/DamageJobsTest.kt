package nl.nornedex.gourban.app.presentation.ui.damage

import com.google.android.gms.location.LocationServices
import com.mapbox.geojson.Point
import kotlinx.coroutines.runBlocking
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleType
import nl.nornedex.gourban.app.presentation.ui.damage.existingdamage.ExistingDamageViewModel
import nl.nornedex.gourban.app.presentation.ui.damage.reportdamage.ReportDamageViewModel
import nl.nornedex.gourban.app.presentation.ui.damage.reportdamage.damagelist.DamageListViewModel
import nl.nornedex.gourban.app.presentation.ui.endride.RideTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

/** Job 40: the existing damage of a vehicle, and reporting a new one (part, photo, description). */
class DamageJobsTest : RideTest() {
    @Test
    fun `see the damage list, choose a part, add a photo and a description, and report it`() {
        signIn()
        runBlocking { get<UserRepository>().run { acceptTermsAndConditions(2, getTermsAndConditions(2).id) } }
        val existing = ExistingDamageViewModel(get(), 101, VehicleType.SCOOTER)
        until("damages") { existing.damages.isNotEmpty() || existing.errorVisible.value }
        assertEquals(null, existing.error.value)
        assertEquals(listOf("SCOOTER.MIRROR"), existing.damages.map { it.part.code })

        val list = DamageListViewModel(get(), null, 1)
        until("parts") { list.parts.isNotEmpty() }
        val wheel = list.parts.first { it.code == "SCOOTER.WHEEL_FRONT" }

        at(4.8951, 52.3701)
        val report = ReportDamageViewModel(get(), LocationServices.getFusedLocationProviderClient(context))
        report.setDamagedPart(wheel)
        report.addImage(File(context.cacheDir, "damage.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) })
        report.damageDescription.value = "Flat front tyre"
        report.reportDamage(101, 2, Point.fromLngLat(4.8952, 52.3702))
        until("reported") { report.reportingSucceeded.value || report.errorVisible.value }
        assertFalse(report.errorVisible.value)

        val after = ExistingDamageViewModel(get(), 101, VehicleType.SCOOTER)
        until("damages") { after.damages.size == 2 }
        assertTrue(after.damages.any { it.part.code == "SCOOTER.WHEEL_FRONT" })
    }

    @Test
    fun `reporting without part, photo or description flags all three and sends nothing`() {
        signIn()
        val report = ReportDamageViewModel(get(), LocationServices.getFusedLocationProviderClient(context))
        report.reportDamage(101, 2, null)
        until("checks") { report.showNoDamageAdded.value && !report.reportingDamage.value }
        assertTrue(report.showNoImageAdded.value)
        assertTrue(report.showNoDescriptionAdded.value)
        assertFalse(report.reportingSucceeded.value)
    }
}
