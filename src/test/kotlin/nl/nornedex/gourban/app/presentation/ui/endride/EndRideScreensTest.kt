package nl.nornedex.gourban.app.presentation.ui.endride

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.camera.core.CameraStandIn
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleType
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Job 38 through the screens: photo from the camera stand-in, confirm, summary, stars, result for the map. */
class EndRideScreensTest : RideTest() {
    @get:Rule val compose = createEmptyComposeRule()

    private fun shows(t: String) = until(t) { compose.onAllNodesWithText(t).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun `end a ride with a photo, see the summary, give four stars`() {
        val rental = activeRide(104)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        at(4.9100, 52.3750)
        val intent = Intent(context, EndRideActivity::class.java)
            .putExtra("rental_id_intent_id", rental.id).putExtra("rental_vehicle_type_intent_id", VehicleType.E_BIKE)
        val scenario = ActivityScenario.launchActivityForResult<EndRideActivity>(intent)
        CameraStandIn.imageFile = File(context.cacheDir, "seen.png").apply { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", this) }
        val shutter = hasClickAction() and !hasText("", substring = true)
        until("camera") { compose.onAllNodes(shutter).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(shutter)[0].performClick()
        shows(context.getString(R.string.button_send))
        compose.onNodeWithText(context.getString(R.string.button_send)).performClick()

        shows(context.getString(R.string.end_rental_summary_rating_title))
        val stars = compose.onAllNodes(hasClickAction() and !hasText("", substring = true)).fetchSemanticsNodes()
            .groupBy { it.boundsInRoot.top }.values.first { it.size == 5 }.sortedBy { it.boundsInRoot.left }
        compose.onNode(SemanticsMatcher("fourth star") { it.id == stars[3].id }).performScrollTo().performClick()
        compose.onNodeWithText(context.getString(R.string.button_close)).performScrollTo().performClick()
        until("finished") { runCatching { var done = false; scenario.onActivity { done = it.isFinishing }; done }.getOrDefault(true) }
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        assertEquals(4, scenario.result.resultData.getIntExtra("RENTAL_RATING_STARS", 0))
        assertEquals(rental.id, scenario.result.resultData.getIntExtra("RENTAL_RATING_ID", 0))
    }
}
