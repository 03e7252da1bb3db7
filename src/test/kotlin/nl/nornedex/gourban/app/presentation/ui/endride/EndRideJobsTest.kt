/*
 * EndRideHost adds helpers to MapJobsTest for controls found by node rather than by text, for
 * feeding the camera a picture, and for starting a ride. With those helpers, EndRideJobsTest ends
 * a tail-box scooter ride with a photo, checks the server's price and state, and rates the ride. A
 * second test ends a bike ride and moves the reported location between retries to get each
 * end-ride refusal in turn. rental reads the last rental under the store's lock, because the
 * server writes to that store as well.
 */
package nl.nornedex.gourban.app.presentation.ui.endride

import androidx.camera.core.CameraStandIn
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import com.mapbox.geojson.Point
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.ui.map.MapJobsTest
import nl.nornedex.gourban.app.presentation.ui.tutorial.TutorialActivity
import nl.nornedex.gourban.app.testutil.AppHost
import nl.nornedex.gourban.app.utils.formatPrice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import zendesk.messaging.android.internal.conversationscreen.ConversationActivity
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/** From the map: taps on text-less buttons (icons, shutter, stars), the camera's picture, a started ride. */
abstract class EndRideHost : MapJobsTest() {
    /** Waits for [text] to show, then taps it. */
    protected fun tap(text: String) {
        // host.screen() is the assertion message, so a failed wait prints what was on screen.
        assertTrue(host.screen(), host.waitFor(text))
        host.tap(text)
    }

    protected fun tap(node: SemanticsNode) {
        // Invokes the node's OnClick action directly, for icon-only controls that have no text to
        // tap; a node with a null action is left as it is, and settle lets the UI catch up.
        node.config[SemanticsActions.OnClick].action?.invoke()
        host.settle()
    }

    /** The camera stand-in sees [name], a small picture written to the app's cache. */
    protected fun camera(name: String) {
        // Writes a 64 by 48 RGB PNG into the app's cache directory and hands that file to
        // CameraStandIn.
        CameraStandIn.imageFile = File(host.app.cacheDir, name).apply { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", this) }
    }

    /** Taps the camera screen's first button (shutter, then accept) until [next] shows: the camera may bind late. */
    protected fun shoot(next: String) {
        // At most six rounds of tapping the first icon and waiting up to 2000 ms; once next is
        // shown, the remaining rounds do nothing, so the helper takes at most about 12 seconds.
        repeat(6) { if (!host.has(next)) { tap(host.icons().first()); host.waitFor(next, 2000) } }
        assertTrue(host.screen(), host.has(next))
    }

    /**
     * Signs in the default user, opens the vehicle at the point, then reserves and starts it, and
     * returns only once the stop-ride button shows.
     */
    protected fun startRide(at: Point) {
        signedInMap()
        host.tapMap(at.latitude(), at.longitude())
        tap(string(R.string.dashboard_vehicle_card_button_reserve))
        tap(string(R.string.dashboard_vehicle_card_button_start_rental))
        assertTrue(host.screen(), host.waitFor(string(R.string.stop_ride)))
    }

    protected fun takePicture() {
        camera("parked.png")
        assertTrue(host.screen(), host.waitFor(string(R.string.end_rental_camera_header)))
        // Shoots until the send button shows, then taps it to send the parking photo.
        shoot(string(R.string.button_send))
        tap(string(R.string.button_send))
    }

    /**
     * The last rental of any user, so it only fits tests in which the current user made the most
     * recent rental.
     */
    protected fun rental() = AppHost.server.store.let { s -> synchronized(s) { s.rentals.last() } }
}

class EndRideJobsTest : EndRideHost() {
    @Test
    fun `end a tail-box scooter ride with a photo, see the server's price, rate it on the map`() {
        startRide(Point.fromLngLat(4.884, 52.3676))
        // Twelve minutes on the server clock give the ride a duration for the server to price.
        AppHost.server.advanceClock(Duration.ofMinutes(12))
        // Moves the phone to where the ride is ended before the stop is tapped.
        host.grantAndLocate(52.3750, 4.9100)
        tap(string(R.string.stop_ride))
        // The tail-box scooter shows its tutorial before the end-ride screen.
        assertTrue(host.screen(), host.top is TutorialActivity)
        tap(string(R.string.button_understood))
        takePicture()
        assertTrue(host.screen(), host.waitFor(string(R.string.end_rental_summary_rating_title)))
        val ended = rental()
        assertEquals("ENDED", ended.state)
        assertTrue(ended.fileId!! in AppHost.server.store.files)
        // The summary must show the server's priceGross, formatted with the rental's currency.
        assertTrue(host.screen(), host.has(ended.price!!.getValue("priceGross").formatPrice(ended.currency)))
        tap(host.icons()[3]) // the fourth of the five stars, which come first
        tap(string(R.string.button_close))
        assertTrue(host.screen(), host.waitFor(string(R.string.rating_feedback_popup_title)))
        host.type(string(R.string.rating_feedback_popup_textfield_hint), "Smooth ride")
        tap(string(R.string.rating_feedback_popup_button_text))
        host.settle()
        // The fourth star is stored as rating 4, together with the typed text.
        assertEquals(4, rental().rating)
        assertEquals("Smooth ride", rental().ratingDescription)
    }

    @Test
    fun `errors - a bike has no tutorial, R174_1 outside the area, R174_2 no-parking zone, then no movement`() {
        // A bike at this point goes straight to EndRideActivity, with no tutorial first.
        startRide(Point.fromLngLat(4.889, 52.362))
        // At 52.0, 5.5 the phone is outside the area, so ending fails with R174.1.
        host.grantAndLocate(52.0, 5.5)
        tap(string(R.string.stop_ride))
        assertTrue(host.screen(), host.top is EndRideActivity)
        takePicture()
        assertTrue(host.screen(), host.waitFor("R174.1"))
        assertTrue(host.has(string(R.string.end_process_popUp_tilte)))
        tap(string(R.string.button_need_help))
        assertTrue(host.screen(), host.waitFor("We usually answer") && host.top is ConversationActivity)
        // Going back returns from the help conversation to the error pop-up, where retry is
        // tapped.
        host.back()
        // This spot is in a no-parking zone, so the retry fails with R174.2.
        host.grantAndLocate(52.358, 4.865)
        tap(string(R.string.end_process_popUp_button_retry))
        assertTrue(host.screen(), host.waitFor("R174.2"))
        // Back at the start point, the ride is ended as one without movement.
        host.grantAndLocate(52.362, 4.889)
        tap(string(R.string.end_process_popUp_button_retry))
        assertTrue(host.screen(), host.waitFor(string(R.string.end_rental_summary_no_movement_info_title)))
        assertEquals("ENDED_NO_MOVEMENT", rental().state)
    }
}
