package com.cyvazo

import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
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
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CyvazoSdkTest {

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
        WireframeManager.historyLimit = WireframeHistoryLimit.Count(0)
        WireframeManager.historyLimit = WireframeHistoryLimit.Duration(180000)
        Smartlook.instance.preferences.renderingMode = RenderingMode.NATIVE
    }

    private fun frame(timestamp: Long, width: Int) = FrameData(
        Wireframe.Frame(listOf(Wireframe.Frame.Scene(timestamp, Rect(0, 0, width, 10), emptyList()))),
        Stats(0f, 0f, 0, 0f, 0, 0f, 0, 0)
    )

    @Test
    fun c1_wireframeModeRecordsMaskedPicture() {
        val activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
        Smartlook.instance.preferences.renderingMode = RenderingMode.WIREFRAME
        val masked = Smartlook.instance.capture(activity)
        val scene = WireframeManager.peakFrames().last().frame.scenes.first()
        assertEquals(scene.rect.width(), masked.width)
        Smartlook.instance.preferences.renderingMode = RenderingMode.NATIVE
        assertEquals(activity.window.decorView.width, Smartlook.instance.capture(activity).width)
    }

    @Test
    fun c2_frameFromLiveActivityKeptWithinLimit() {
        // The helper posts a frame callback each frame; with paused vsync Robolectric runs them only as the clock moves.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        Smartlook.instance.start(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        WireframeManager.historyLimit = WireframeHistoryLimit.Count(2)
        repeat(4) {
            activity.label.text = "Hello $it"
            activity.label.layout(0, 0, 200 + it * 10, 40)
            WireframeManager.extract(activity)
        }
        assertEquals(2, WireframeManager.peakFrames().size)
        val shapes = ArrayList<DrawShape>()
        WireframeManager.peakFrames().last().frame.scenes.first().windows.forEach { w ->
            w.subviews?.let { ViewFlattener.flattenViews(it, w.rect, 1f, shapes) }
        }
        assertTrue(shapes.any { (it as DrawShape.Rounded).color == Color.RED })
        assertTrue(shapes.any { (it as DrawShape.Rounded).color == Color.BLUE })
        WireframeManager.historyLimit = WireframeHistoryLimit.Count(0)
        WireframeManager.historyLimit = WireframeHistoryLimit.Count(10)
        activity.label.text = "Drawn"
        activity.window.decorView.invalidate()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(WireframeManager.peakFrames().isNotEmpty())
    }

    @Test
    fun c3_historyQueries() {
        val now = System.currentTimeMillis()
        listOf(frame(now - 3000, 1), frame(now - 3000, 1), frame(now - 2000, 2), frame(now - 1000, 3)).forEach { WireframeManager.addFrame(it) }
        assertEquals(3, WireframeManager.peakFrames().size)
        assertEquals(1, WireframeManager.peakPreviousFrame()!!.frame.scenes.first().rect.width())
        val range = WireframeManager.peakWireframe(now - 2500, now)!!.frames.map { it.scenes.first().timestamp }
        assertEquals(listOf(0L, 500L, 1500L, 2500L), range)
        assertEquals(2, WireframeManager.popWireframe(now - 2000).frames.size)
        assertEquals(1, WireframeManager.peakFrames().size)
    }

    @Test
    @Suppress("DEPRECATION")
    fun c4_drawWireframe() {
        val view = Window.View("V", Rect(10, 5, 60, 25), listOf(Window.Skeleton(Rect(0, 0, 50, 20), Color.GREEN, 4f)), null)
        val scene = Wireframe.Frame.Scene(0, Rect(0, 0, 100, 50), listOf(Window(Rect(20, 0, 100, 50), null, listOf(view))))
        val shapes = ArrayList<DrawShape>()
        ViewFlattener.flattenViews(listOf(view), Rect(20, 0, 100, 50), 1f, shapes)
        assertEquals(android.graphics.RectF(30f, 5f, 80f, 25f), shapes.single().rect)
        val bitmap = WireframeDrawer.draw(scene)
        assertEquals(100, bitmap.width)
        assertEquals(50, bitmap.height)
    }

    @Test
    fun c5_namedWorkerThreads() {
        val factory = SmartlookThreadFactory("upload")
        var thread: Thread? = null
        val daemon = Thread { thread = factory.newThread {} }.apply { isDaemon = true; start(); join() }
        assertTrue(daemon.isDaemon)
        assertTrue(thread!!.name.matches(Regex("sl-\\d+-upload-1")))
        assertFalse(thread!!.isDaemon)
        assertEquals(Thread.NORM_PRIORITY, thread!!.priority)
        assertTrue(factory.newThread {}.name.endsWith("-upload-2"))
    }
}
