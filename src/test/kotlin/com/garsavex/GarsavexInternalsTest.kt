/*
 * Exercises three internal pieces whose lifecycles the tests drive by hand. ScreenRunner forwards
 * lifecycle events to the Screen it hosts. AndroidPermissions maps Permission values to manifest
 * names and dispatches results to listeners bound to a lifecycle. VideoPlayer reports its
 * preparation time through an injected Clock. Owner supplies a LifecycleRegistry whose state each
 * test sets directly, and every callback is appended to events so the call order can be compared
 * as a single list.
 */
package com.garsavex

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import com.garsavex.sdk.internal.Clock
import com.garsavex.sdk.internal.Page2
import com.garsavex.sdk.internal.Permission
import com.garsavex.sdk.internal.PermissionResult
import com.garsavex.sdk.internal.Screen
import com.garsavex.sdk.internal.permission.AndroidPermissions
import com.garsavex.sdk.internal.video.VideoPlayer
import com.garsavex.sdk.views.ScreenRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** G10-G12: screen host, permissions, looping video. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GarsavexInternalsTest {

    private val ctx = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Shared by Recorder and the video listener; JUnit creates a new test instance for each test,
     * so each test starts with an empty list.
     */
    private val events = mutableListOf<String>()

    private class Owner : LifecycleOwner {
        // createUnsafe skips the registry's main-thread checks, so tests can move the state from
        // the test thread.
        val registry = LifecycleRegistry.createUnsafe(this)
        override val lifecycle: Lifecycle get() = registry
    }

    /**
     * Records each Screen callback by name in events. Its canGoBack always answers true, while the
     * runner answers false once the screen has been cleared.
     */
    private inner class Recorder : Screen {
        override val view = View(ctx)
        override fun create() { events += "create" }
        override fun start() { events += "start" }
        override fun resume() { events += "resume" }
        override fun pause() { events += "pause" }
        override fun stop() { events += "stop" }
        override fun destroy() { events += "destroy" }
        override fun onBackPressed() { events += "back" }
        override fun canGoBack() = true
        override fun getPage() = Page2("recorder")
    }

    @Test
    fun g10ScreenRunnerFollowsLifecycle() {
        val owner = Owner()
        val container = FrameLayout(ctx)
        val runner = ScreenRunner(container)
        owner.registry.addObserver(runner)
        // The owner is already RESUMED before the screen arrives, so showScreen must replay
        // create, start and resume in that order.
        owner.registry.currentState = Lifecycle.State.RESUMED
        runner.showScreen(Recorder())
        assertEquals(View.VISIBLE, container.visibility)
        assertEquals(Page2("recorder"), runner.getPage())
        runner.onBackPressed()
        // Dropping to CREATED produces pause and then stop; destroy comes only from clearScreen.
        owner.registry.currentState = Lifecycle.State.CREATED
        runner.clearScreen()
        // The back press is forwarded between resume and pause, which matches the order of the
        // calls above.
        assertEquals(listOf("create", "start", "resume", "back", "pause", "stop", "destroy"), events)
        assertEquals(Page2.unknown, runner.getPage())
        assertFalse(runner.canGoBack())
        assertEquals(0, container.childCount)
    }

    @Test
    fun g11PermissionsRequestAndDispatch() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val permissions = AndroidPermissions(activity)
        // Checks against the application context, so the answer stays false until the shadow
        // grants CAMERA there.
        assertFalse(permissions.hasPermission(Permission.CAMERA))
        shadowOf(ctx).grantPermissions(Manifest.permission.CAMERA)
        assertTrue(permissions.hasPermission(Permission.CAMERA))
        // The Permission values become manifest names in the order given, sent under request code
        // 7.
        permissions.requestPermissions(7, listOf(Permission.CAMERA, Permission.RECORD_AUDIO))
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(7, request.requestCode)
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())

        val owner = Owner().apply { registry.currentState = Lifecycle.State.STARTED }
        val received = mutableListOf<List<PermissionResult>>()
        // The listener is bound to an owner in the STARTED state, so results reach it.
        permissions.addListener(owner.lifecycle) { _, results -> received += results }
        val granted = intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED)
        // The unknown name is skipped: only CAMERA, paired by index with the first grant code,
        // becomes a PermissionResult.
        permissions.onRequestPermissionsResult(7, arrayOf(Manifest.permission.CAMERA, "x.UNKNOWN"), granted)
        owner.registry.currentState = Lifecycle.State.DESTROYED
        // After DESTROYED the listener no longer receives results, so this second dispatch adds
        // nothing to received.
        permissions.onRequestPermissionsResult(7, arrayOf(Manifest.permission.CAMERA), granted)
        assertEquals(listOf(listOf(PermissionResult(Permission.CAMERA, true))), received)
    }

    @Test
    fun g12VideoPreparesAndReportsTime() {
        val uri = Uri.parse("android.resource://${ctx.packageName}/raw/intro")
        // Registers a 5000 ms duration and a 0 ms preparation delay for the URI the player opens.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ctx, uri), ShadowMediaPlayer.MediaInfo(5000, 0))
        var now = 100L
        // The clock reads the mutable now, so the test chooses the time that each call sees.
        val clock = object : Clock { override fun now() = now }
        val owner = Owner().apply { registry.currentState = Lifecycle.State.RESUMED }
        val player = VideoPlayer(ctx, uri, clock, SurfaceView(ctx), owner, object : VideoPlayer.PlaybackListener {
            override fun onPrepared(timeMs: Long) { events += "prepared $timeMs" }
            override fun onError(timeMs: Long, what: Int, extra: Int) { events += "error $what" }
        })
        player.play()
        // Time moves 30 ms between play and the looper running the preparation, so onPrepared gets
        // 130 - 100 = 30; the reported time is measured from play.
        now = 130L
        shadowOf(getMainLooper()).idle()
        player.pause()
        owner.registry.currentState = Lifecycle.State.DESTROYED
        // Calling play after DESTROYED produces no second prepared event and no error event.
        player.play()
        assertEquals(listOf("prepared 30"), events)
    }
}
