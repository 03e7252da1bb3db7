/*
 * Robolectric tests of the screen-recording library: capture by rendering mode, wireframe history
 * limits and queries, flattening and drawing of wireframes, and naming of worker threads, plus an
 * app test that watches the rendering mode change between screens. The first class drives a
 * minimal activity with a red label on a blue layout and feeds in hand-made frames.
 * WireframeManager is an object whose history is shared by all tests, so an @After resets its
 * limit and the rendering mode. The app test launches the app through AppHost and checks frames
 * and modes as the user moves between screens.
 */
package com.cyvazo

import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.graphics.Rect
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvazo.android.core.api.Smartlook
import com.cyvazo.android.core.video.annotation.RenderingMode
import com.cyvazo.android.util.thread.SmartlookThreadFactory
import com.cyvazo.sdk.wireframe.DrawShape
import com.cyvazo.sdk.wireframe.ViewFlattener
import com.cyvazo.sdk.wireframe.WireframeManager
import com.cyvazo.sdk.wireframe.drawer.WireframeDrawer
import com.cyvazo.sdk.wireframe.model.FrameData
import com.cyvazo.sdk.wireframe.model.Wireframe
import com.cyvazo.sdk.wireframe.model.Wireframe.Frame.Scene.Window
import com.cyvazo.sdk.wireframe.model.WireframeHistoryLimit
import com.cyvazo.sdk.wireframe.stats.Stats
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.ui.authentication.AuthenticationActivity
import nl.nornedex.gourban.app.presentation.ui.map.MapActivity
import nl.nornedex.gourban.app.testutil.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CyvazoSdkTest {

    /**
     * A minimal screen whose colours the tests look for among the flattened shapes.
     */
    class ScreenActivity : Activity() {
        lateinit var label: TextView
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            label = TextView(this).apply { text = "Hello"; setTextColor(Color.RED) }
            setContentView(LinearLayout(this).apply { setBackgroundColor(Color.BLUE); addView(label) })
        }
    }

    @After
    fun clear() {
        // Runs after every test: the limit is set to a count of zero, then to the usual duration,
        // and rendering goes back to native, so each test starts from the same settings.
        WireframeManager.historyLimit = WireframeHistoryLimit.Count(0)
        WireframeManager.historyLimit = WireframeHistoryLimit.Duration(180000)
        Smartlook.instance.preferences.renderingMode = RenderingMode.NATIVE
    }

    /**
     * One scene at the given timestamp, with its width marking which frame it is, and zeroed
     * stats.
     */
    private fun frame(timestamp: Long, width: Int) = FrameData(
        Wireframe.Frame(listOf(Wireframe.Frame.Scene(timestamp, Rect(0, 0, width, 10), emptyList()))),
        Stats(0f, 0f, 0, 0f, 0, 0f, 0, 0)
    )

    @Test
    fun c1_wireframeModeRecordsMaskedPicture() {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached.
        val activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
        Smartlook.instance.preferences.renderingMode = RenderingMode.WIREFRAME
        // In WIREFRAME mode the capture must match the width of the last recorded scene; in NATIVE
        // mode it must match the decor view.
        val masked = Smartlook.instance.capture(activity)
        val scene = WireframeManager.peakFrames().last().frame.scenes.first()
        assertEquals(scene.rect.width(), masked.width)
        Smartlook.instance.preferences.renderingMode = RenderingMode.NATIVE
        assertEquals(activity.window.decorView.width, Smartlook.instance.capture(activity).width)
    }

    @Test
    fun c2_frameFromLiveActivityKeptWithinLimit() {
        val activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
        // Only two frames may be kept, so after four extractions the test expects just two.
        WireframeManager.historyLimit = WireframeHistoryLimit.Count(2)
        repeat(4) {
            activity.label.text = "Hello $it"
            // Each pass changes the text and the width (200, 210, 220 and 230 px), so every
            // extraction sees a different screen.
            activity.label.layout(0, 0, 200 + it * 10, 40)
            WireframeManager.extract(activity)
        }
        assertEquals(2, WireframeManager.peakFrames().size)
        val shapes = ArrayList<DrawShape>()
        // Windows without subviews are skipped; the shapes from all windows go into one list.
        WireframeManager.peakFrames().last().frame.scenes.first().windows.forEach { w ->
            w.subviews?.let { ViewFlattener.flattenViews(it, w.rect, 1f, shapes) }
        }
        // Red is the label's text colour and blue the layout background; the casts assume every
        // shape is Rounded.
        assertTrue(shapes.any { (it as DrawShape.Rounded).color == Color.RED })
        assertTrue(shapes.any { (it as DrawShape.Rounded).color == Color.BLUE })
    }

    @Test
    fun c3_historyQueries() {
        val now = System.currentTimeMillis()
        // Timestamps are now-3000 twice, then now-2000 and now-1000, with widths 1, 1, 2 and 3
        // marking each frame.
        listOf(frame(now - 3000, 1), frame(now - 3000, 1), frame(now - 2000, 2), frame(now - 1000, 3)).forEach { WireframeManager.addFrame(it) }
        // The test expects the two frames with equal timestamps to count as one.
        assertEquals(3, WireframeManager.peakFrames().size)
        // The previous frame is the one before the last: width 2, at now-2000.
        assertEquals(2, WireframeManager.peakPreviousFrame()!!.frame.scenes.first().rect.width())
        val range = WireframeManager.peakWireframe(now - 2500, now)!!.frames.map { it.scenes.first().timestamp }
        // The expected values are offsets from the query start now-2500: 500 and 1500 are the
        // frames at now-2000 and now-1000, while 0 and 2500 are the range's two ends.
        assertEquals(listOf(0L, 500L, 1500L, 2500L), range)
        // The test expects two frames back and one of the three left.
        assertEquals(2, WireframeManager.popWireframe(now - 2000).frames.size)
        assertEquals(1, WireframeManager.peakFrames().size)
    }

    @Test
    @Suppress("DEPRECATION")
    fun c4_drawWireframe() {
        // The view spans (10,5)-(60,25), and its skeleton fills it as (0,0)-(50,20) in view
        // coordinates.
        val view = Window.View("V", Rect(10, 5, 60, 25), listOf(Window.Skeleton(Rect(0, 0, 50, 20), Color.GREEN, 4f)), null)
        val scene = Wireframe.Frame.Scene(0, Rect(0, 0, 100, 50), listOf(Window(Rect(20, 0, 100, 50), null, listOf(view))))
        val shapes = ArrayList<DrawShape>()
        // Flattening shifts by the window origin (20,0): 10+20=30 and 60+20=80, with y unchanged,
        // giving (30,5)-(80,25).
        ViewFlattener.flattenViews(listOf(view), Rect(20, 0, 100, 50), 1f, shapes)
        assertEquals(android.graphics.RectF(30f, 5f, 80f, 25f), shapes.single().rect)
        // The bitmap takes the scene's 100 by 50 size, not the window's.
        val bitmap = WireframeDrawer.draw(scene)
        assertEquals(100, bitmap.width)
        assertEquals(50, bitmap.height)
    }

    @Test
    fun c5_namedWorkerThreads() {
        val factory = SmartlookThreadFactory("upload")
        var thread: Thread? = null
        // The factory is called from a daemon thread, and a new Java thread inherits its creator's
        // daemon flag and priority, so the checks below show the factory sets both; join() makes
        // sure thread is assigned before it is read.
        val daemon = Thread { thread = factory.newThread {} }.apply { isDaemon = true; start(); join() }
        assertTrue(daemon.isDaemon)
        // A name holds sl-, a number, the factory's label and a counter starting at 1, so the
        // second thread gets 2.
        assertTrue(thread!!.name.matches(Regex("sl-\\d+-upload-1")))
        assertFalse(thread!!.isDaemon)
        assertEquals(Thread.NORM_PRIORITY, thread!!.priority)
        assertTrue(factory.newThread {}.name.endsWith("-upload-2"))
    }
}

/** From the app's start: a sensitive screen switches recording to WIREFRAME, the map back to NATIVE; frames come from the running activity. */
@RunWith(RobolectricTestRunner::class)
class CyvazoAppTest {
    /**
     * Launches and drives the app; it is closed after each test.
     */
    private val host = AppHost()

    @After
    fun close() = host.close()

    /**
     * Depth-first list of view names, each parent before its subviews, e.g. A with children B
     * (holding C) and D gives A, B, C, D.
     */
    private fun names(views: List<Window.View>?): List<String> = views.orEmpty().flatMap { listOf(it.name) + names(it.subviews) }

    @Test
    fun sensitiveScreenMasksRecording() {
        // The bare read discards its value, so only evaluating AppHost.server matters, and that
        // happens before launch.
        AppHost.server
        host.launch()
        // The screen description is the failure message if the login button never appears.
        assertTrue(host.screen(), host.waitFor(host.app.getString(R.string.button_login)))
        assertEquals(RenderingMode.NATIVE, Smartlook.instance.preferences.renderingMode)
        // The last recorded frame on the map screen must hold exactly one scene, and that scene
        // must contain a view named MapView.
        val scene = WireframeManager.peakFrames().last().frame.scenes.single()
        assertTrue(scene.windows.flatMap { names(it.subviews) }.contains("MapView"))
        host.tap(host.app.getString(R.string.button_login))
        assertTrue(host.top is AuthenticationActivity)
        assertEquals(RenderingMode.WIREFRAME, Smartlook.instance.preferences.renderingMode)
        // Going back must land on the map activity again.
        host.back()
        assertTrue(host.screen(), host.top is MapActivity)
        assertEquals(RenderingMode.NATIVE, Smartlook.instance.preferences.renderingMode)
    }
}
