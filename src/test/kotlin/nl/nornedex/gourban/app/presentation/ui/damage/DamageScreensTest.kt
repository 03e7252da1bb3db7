package nl.nornedex.gourban.app.presentation.ui.damage

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.camera.core.CameraStandIn
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.mapbox.geojson.Point
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.data.repository.vehicle.VehicleRepository
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleType
import nl.nornedex.gourban.app.presentation.ui.endride.RideTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Job 40 through the screens: DamageActivity as the map starts it, existing damage, the checks, part, photo, text, report. */
class DamageScreensTest : RideTest() {
    @get:Rule val compose = createEmptyComposeRule()

    private fun text(id: Int) = context.getString(id)
    private fun shows(t: String) = until(t) { compose.onAllNodesWithText(t).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun `report a damage from the damage screens`() {
        signIn()
        io { get<UserRepository>().run { acceptTermsAndConditions(2, getTermsAndConditions(2).id) } }
        val wheel = io { get<VehicleRepository>().fetchVehicleParts(1) }.first { it.code == "SCOOTER.WHEEL_FRONT" }
        at(4.8951, 52.3701)
        val intent = Intent(context, DamageActivity::class.java)
            .putExtra("DAMAGES_VEHICLE_ID_INTENT_ID", 102).putExtra("DAMAGES_VEHICLE_CATEGORY_ID_INTENT_ID", 1)
            .putExtra("DAMAGES_VEHICLE_TYPE_INTENT_ID", VehicleType.SCOOTER).putExtra("DAMAGES_VEHICLE_BRANCH_INTENT_ID", 2)
            .putExtra("DAMAGES_VEHICLE_LOCATION_INTENT_ID", Point.fromLngLat(4.884, 52.3676))
        val scenario = ActivityScenario.launchActivityForResult<DamageActivity>(intent)
        shows(text(R.string.vehicle_damage_button_report_damage))
        compose.onNodeWithText(text(R.string.vehicle_damage_button_report_damage)).performClick()

        shows(text(R.string.vehicle_damage_report_field_part_selection_hint))
        compose.onNodeWithText(text(R.string.button_confirm)).performClick()
        shows(text(R.string.vehicle_damage_report_field_part_selection_error_empty))
        shows(text(R.string.vehicle_damage_report_image_grid_error_empty))

        compose.onNodeWithText(text(R.string.vehicle_damage_report_field_part_selection_hint)).performClick()
        shows(wheel.title)
        compose.onNodeWithText(wheel.title).performClick()
        shows(text(R.string.vehicle_damage_report_field_problem_description_hint))
        compose.onNodeWithText(text(R.string.vehicle_damage_report_field_problem_description_hint)).performTextInput("Flat front tyre")

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        CameraStandIn.imageFile = File(context.cacheDir, "wheel.png").apply { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", this) }
        compose.onNodeWithContentDescription(text(R.string.button_add_image)).performScrollTo().performClick()
        val button = hasClickAction() and !hasText("", substring = true)
        until("camera") { compose.onAllNodes(button).fetchSemanticsNodes().size == 2 }
        compose.onAllNodes(button)[0].performClick()
        until("review") { compose.onAllNodesWithText(text(R.string.vehicle_damage_report_field_part_selection_hint)).fetchSemanticsNodes().isEmpty() && compose.onAllNodes(button).fetchSemanticsNodes().size == 2 }
        compose.onAllNodes(button)[0].performClick()
        shows(text(R.string.button_confirm))
        compose.onNodeWithText(text(R.string.button_confirm)).performClick()

        until("damage reported") { compose.waitForIdle(); runCatching { var done = false; scenario.onActivity { done = it.isFinishing }; done }.getOrDefault(true) }
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        assertTrue(scenario.result.resultData.getBooleanExtra("REPORT_DAMAGE_SUCCESSFUL", false))
        val damages = io { get<VehicleRepository>().run { getVehicleDamages(getVehicle(102), 102) } }
        assertTrue(damages.any { it.part.code == "SCOOTER.WHEEL_FRONT" })
    }
}
