/*
 * Drives the app under Robolectric through a stack of ActivityControllers whose last entry is
 * always the activity on top. Every action ends in settle, which repeatedly idles the main looper,
 * follows activities that were started or finished, and lays out the Compose roots, so the screen
 * reflects the action before the next call reads it. Reading walks WindowManagerGlobal's root
 * views, skipping the windows of activities below the top one, down into native views and Compose
 * semantics nodes. launch, openLink and followActivities grow or shrink the stack, and close tears
 * it down. CharAdvancePaint gives legacy graphics per-character text metrics, which tapLink's
 * touches within a text rely on.
 */
package nl.nornedex.gourban.app.testutil

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.camera.core.CameraStandIn
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import nl.nornedex.gourban.app.presentation.ui.map.MapActivity
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.ClassName
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.GraphicsShadowPicker
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNativePaint
import org.robolectric.shadows.ShadowPaint
import stubs.backend.BackendServer
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import java.time.Duration
import java.time.LocalDate
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import kotlin.coroutines.ContinuationInterceptor

/**
 * Runs the app under Robolectric the way a person uses it: launches MapActivity from the manifest,
 * starts the activities it starts (and hands results back), reads the screen (views and Compose
 * semantics) and performs taps and typing. Used by the start command and by the job tests.
 */
class AppHost {
    /**
     * Controllers in the order they were pushed. Calling top before launch or openLink has pushed
     * one throws, because stack.last() fails on an empty list.
     */
    private val stack = ArrayList<ActivityController<out Activity>>()
    /**
     * Numbers the screenshot files; it is pre-incremented, so the first file is screen-1.png.
     */
    private var shot = 0
    /**
     * Data string of the last started intent that no class could be loaded for. It may be null,
     * for example for a chooser. returnToApp reads it and clears it.
     */
    private var outsidePage: String? = null
    val app: Application get() = ApplicationProvider.getApplicationContext()
    val top: Activity get() = stack.last().get()

    init {
        // The session-recording SDK re-posts a frame callback every frame: frames must wait for the
        // clock, or the main looper never becomes idle.
        ShadowChoreographer.setPaused(true)
        // Each paused frame takes 16 ms of looper clock, so settle's 50 ms steps let a few frames
        // run per pass instead of frames running back to back.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // Robolectric keeps the main thread's Choreographer and Compose dispatcher across tests but drops their queued messages
        val ui = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        // If these flags were left true from an earlier test, the dispatcher would wait for a
        // frame or trampoline message that has been dropped, and Compose work would never run.
        listOf("scheduledFrameDispatch", "scheduledTrampolineDispatch").forEach { ui.javaClass.getDeclaredField(it).apply { isAccessible = true }.setBoolean(ui, false) }
        // Same reason for the Choreographer: while mFrameScheduled is still set, requests for a
        // new frame would be skipped.
        Choreographer::class.java.getDeclaredField("mFrameScheduled").apply { isAccessible = true }.setBoolean(Choreographer.getInstance(), false)
    }

    /** A person grants location and camera access and stands at [lat], [lon] (Amsterdam by default). */
    fun grantAndLocate(lat: Double = 52.3676, lon: Double = 4.9041): AppHost {
        // After this, checkSelfPermission reports these permissions as granted, which is what
        // launch tests before granting.
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA
        )
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setLocationEnabled(true)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The fix is GPS-sourced, accurate to 5 m and stamped with the current wall-clock time, so
        // it counts as fresh.
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lon
            accuracy = 5f
            time = System.currentTimeMillis()
        })
        return this
    }

    /** Starts the app; with [grant] false the person has not given location access yet (see [grant]). */
    fun launch(intent: Intent? = null, grant: Boolean = true): AppHost {
        // Grants only when fine location is still missing, so a position set earlier with
        // grantAndLocate is kept.
        if (grant && app.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) grantAndLocate()
        push(MapActivity::class.java, intent ?: Intent(app, MapActivity::class.java))
        settle()
        return this
    }

    private fun push(cls: Class<out Activity>, intent: Intent) {
        // The old top is paused and stopped but kept on the stack, just as Android keeps an
        // activity below the one it started. followActivities resumes it later.
        stack.lastOrNull()?.pause()?.stop()
        // setup() takes the new activity through create, start and resume and makes it visible.
        stack += Robolectric.buildActivity(cls, intent).setup()
    }

    /** Lets the main looper, Compose frames and background network calls run for [ms] of real time. */
    fun settle(ms: Long = 1500) {
        // The deadline is in wall-clock time, because network calls on other threads need real
        // time to answer.
        val end = System.currentTimeMillis() + ms
        do {
            // Each pass advances the looper clock by 50 ms while also sleeping at least 25 ms, so
            // the app's clock can run ahead of real time. For example, settle(1500) can make up to
            // 60 passes, which is up to 3000 ms of app time.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            // Picks up activities that the tasks just run started or finished, before the next
            // pass.
            followActivities()
            // Lazy lists compose their rows in layout passes, which nothing else asks for here.
            roots().flatMap { views(it) }.filterIsInstance<ViewRootForTest>().forEach { it.measureAndLayoutForTest() }
            // Gives background threads time to post their results before the next pass runs them.
            Thread.sleep(25)
        } while (System.currentTimeMillis() < end)
        // One final idle runs whatever is due at the current clock, without moving it further.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Advances the app's clock (Android's SystemClock: timers, countdowns) and the backend stand-in's
     * (codes, tokens, reservations, opening hours) without waiting. The wall clock both read stays
     * real, as the app's request signatures and dates use it.
     */
    fun advance(ms: Long) {
        // The server's clock and the looper's clock move by the same ms. The follow-up settle(300)
        // then moves the looper on by up to a few hundred ms more, while the server's clock stays
        // put.
        server.advanceClock(Duration.ofMillis(ms))
        // Runs, in time order, every main-looper task due within ms, so timers and countdowns fire
        // at once.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
        settle(300)
    }

    @Suppress("UNCHECKED_CAST")
    private fun followActivities() {
        // nextStartedActivity removes each intent as it returns it, so every start is handled only
        // once.
        val shadowApp = shadowOf(app)
        while (true) {
            val next = shadowApp.nextStartedActivity ?: break
            // Only an intent naming a loadable class becomes an activity here. Implicit intents,
            // such as a browser or a share sheet, have no component and are treated as outside.
            val cls = next.component?.className?.let { runCatching { Class.forName(it) }.getOrNull() }
            if (cls != null && Activity::class.java.isAssignableFrom(cls)) {
                println("[host] start ${cls.simpleName}")
                push(cls as Class<out Activity>, next)
            } else {
                println("[host] outside intent: ${describe(next)}")
                outsidePage = next.dataString
            }
        }
        // The bottom controller is never popped, so top stays defined even when the first activity
        // finishes.
        while (stack.size > 1 && top.isFinishing) {
            val done = stack.removeAt(stack.size - 1)
            // The shadow is read before destroy, because it holds the result the activity set with
            // setResult.
            val result = shadowOf(done.get())
            done.pause().stop().destroy()
            println("[host] finished ${done.get().javaClass.simpleName}")
            val parent = stack.last()
            // A result code of 0 with no data, meaning canceled with nothing set, is not
            // delivered. Example: RESULT_OK (-1), or any intent, is delivered.
            if (result.resultCode != 0 || result.resultIntent != null) {
                // receiveResult matches done's intent against the parent's requests. runCatching
                // keeps going when the parent did not start it for a result.
                runCatching { shadowOf(parent.get()).receiveResult(done.get().intent, result.resultCode, result.resultIntent) }
            }
            // The parent was only stopped by push, so start and resume bring it back to the front.
            parent.start().resume()
        }
    }

    /** An intent as a person would read it: action, link and each extra with its value (a chooser's intent inside). */
    private fun describe(i: Intent): String = listOfNotNull(i.action, i.dataString, i.extras?.let { b ->
        b.keySet().joinToString(", ", "{", "}") { k ->
            @Suppress("DEPRECATION") val v = b.get(k)
            "$k=" + when (v) { is Intent -> describe(v); is Array<*> -> v.contentToString(); else -> v.toString() }
        }
    }).joinToString(" ")

    // --- reading the screen ---------------------------------------------------------------------

    private fun roots(): List<View> {
        // Reflection on the hidden WindowManagerGlobal lists the root view of every window,
        // including dialogs and pop-ups that sit outside any activity's decor view.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global)
        // Activities under the top one are stopped: their windows are not seen (dialogs above them are).
        val under = stack.dropLast(1).map { it.get().window.decorView }.toSet()
        // isShown drops windows that are dismissed or hidden.
        return (views as List<*>).filterIsInstance<View>().filter { it.isShown && it !in under }
    }

    /**
     * Depth-first, with each parent before its children, which roughly follows the order on
     * screen.
     */
    private fun views(v: View, out: MutableList<View> = mutableListOf()): MutableList<View> {
        out += v
        if (v is ViewGroup) for (i in 0 until v.childCount) views(v.getChildAt(i), out)
        return out
    }

    /**
     * Pre-order like views, so a node always comes before its descendants. tap and icons depend on
     * that order.
     */
    private fun nodes(n: SemanticsNode, out: MutableList<SemanticsNode> = mutableListOf()): MutableList<SemanticsNode> {
        out += n
        n.children.forEach { nodes(it, out) }
        return out
    }

    /**
     * Uses the unmerged tree, so a button and its label text appear as separate nodes. nodes()
     * without arguments uses the merged tree instead.
     */
    private fun composeNodes(): List<SemanticsNode> = roots().flatMap { views(it) }
        .filterIsInstance<ViewRootForTest>().flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }

    /**
     * Order: content descriptions first, then the text parts, then a field's editable text.
     */
    private fun SemanticsNode.texts(): List<String> = buildList {
        config.getOrNull(SemanticsProperties.ContentDescription)?.let { addAll(it) }
        config.getOrNull(SemanticsProperties.Text)?.let { t -> addAll(t.map { it.text }) }
        config.getOrNull(SemanticsProperties.EditableText)?.let { add(it.text) }
    }

    /** Every text on screen: native views first, then Compose texts; clickable ones are marked. */
    fun screen(): String = buildString {
        appendLine("=== ${top.javaClass.simpleName} ===")
        roots().flatMap { views(it) }.filter { it.isShown }.forEach { v ->
            if (v is TextView && v.text.isNotEmpty()) appendLine("  [view ${v.javaClass.simpleName}] ${v.text}")
            if (v is WebView) appendLine("  [web] ${v.url}")
        }
        // The mark is taken from the node or any ancestor. SetText is checked first, so text
        // inside a clickable text field still reads as a field.
        composeNodes().forEach { n ->
            val t = n.texts().filter { it.isNotBlank() }
            if (t.isEmpty()) return@forEach
            val chain = generateSequence(n) { it.parent }
            val mark = when {
                chain.any { it.config.getOrNull(SemanticsActions.SetText) != null } -> "field"
                chain.any { it.config.getOrNull(SemanticsActions.OnClick) != null } -> "tap"
                else -> "text"
            }
            appendLine("  [$mark] ${t.joinToString(" | ")}")
        }
        (icons() + viewIcons()).takeIf { it.isNotEmpty() }?.let { appendLine("  [icons] ${it.size} buttons without text (icon:0..${it.size - 1})") }
    }

    /**
     * Compose texts are not filtered by visibility; TextViews are kept only when shown.
     */
    fun texts(): List<String> = composeNodes().flatMap { it.texts() } +
        roots().flatMap { views(it) }.filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    /**
     * Case-insensitive substring match, so "pay" also matches "Payment".
     */
    fun has(text: String) = texts().any { it.contains(text, ignoreCase = true) }

    /** Lets the app run until [text] shows, at most [ms] of real time; returns whether it did. */
    fun waitFor(text: String, ms: Long = 15000): Boolean {
        val end = System.currentTimeMillis() + ms
        // Each round settles for 250 ms. The final has() checks once more after the deadline.
        while (!has(text) && System.currentTimeMillis() < end) settle(250)
        return has(text)
    }

    // --- acting ---------------------------------------------------------------------------------

    /**
     * Taps the [nth] clickable Compose node or view whose text contains [text] (waiting up to 10 s for it),
     * counting the newest window first: an open dialog's button before the same label on the screen behind it.
     */
    fun tap(text: String, nth: Int = 1): AppHost {
        // If the text has not shown within 10 s, the first vertical list is scrolled to look for
        // it. If it is still absent, the lookup below fails and prints the screen.
        if (!waitFor(text, 10000)) scrollTo(text)
        // Climbs from the node to the nearest node, itself included, that has OnClick.
        fun clickable(n: SemanticsNode) = generateSequence(n) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }
        // Roots in reverse order, so the newest window's matches come first.
        val targets = roots().reversed().flatMap { root ->
            views(root).filterIsInstance<ViewRootForTest>().flatMap { owner ->
                val all = nodes(owner.semanticsOwner.unmergedRootSemanticsNode)
                val matches = all.filter { n -> n.texts().any { it.contains(text, true) } }
                // Exact matches come before partial ones, and distinctBy removes a clickable
                // reached twice. Example: for "Pay", a "Pay" button ranks ahead of a "Pay later"
                // button.
                val found = (matches.filter { n -> n.texts().any { it.equals(text, true) } } + matches).mapNotNull { clickable(it) }.distinctBy { it.id }
                    // A clickable card or dialog around a matching button is not what the finger hits.
                    .let { f -> f.filter { c -> f.none { o -> generateSequence(o.parent) { it.parent }.any { it.id == c.id } } } }
                // Nor is a match under a pop-up's scrim or card: a clickable or surface drawn later over its centre.
                fun covered(c: SemanticsNode) = all.drop(all.indexOfFirst { it.id == c.id } + 1).any { o ->
                    (o.config.getOrNull(SemanticsActions.OnClick) != null || o.config.getOrNull(SemanticsProperties.IsTraversalGroup) == true) &&
                        generateSequence(o.parent) { it.parent }.none { it.id == c.id } && o.boundsInRoot.contains(c.boundsInRoot.center)
                }
                // If every match is covered, all of them are kept, so an overlap leads to a tap
                // rather than to no target.
                found.filterNot(::covered).ifEmpty { found }
            } + views(root).filter { it is TextView && it.isShown && it.text.contains(text, true) }
                .mapNotNull { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it.isClickable } }.distinct()
        }
        // nth counts from 1 across windows, newest first. Within a window, Compose targets come
        // before native views.
        when (val target = targets.getOrNull(nth - 1) ?: error("Nothing to tap with text '$text' (match $nth) on\n${screen()}")) {
            is SemanticsNode -> target.config[SemanticsActions.OnClick].action?.invoke()
            else -> (target as View).performClick()
        }
        settle()
        return this
    }

    /** The top activity's Compose nodes merged as a screen reader reads them: a button holds its text. */
    fun nodes(): List<SemanticsNode> = views(top.window.decorView).filterIsInstance<ViewRootForTest>().flatMap { nodes(it.semanticsOwner.rootSemanticsNode) }

    /** Taps the button whose whole text is [text] (where [tap] would also take a sentence containing it), waiting up to 5 s for it. */
    fun press(text: String): AppHost {
        // The merged Text parts are joined and compared whole, ignoring case, so "Pay" does not
        // match "Pay now".
        fun find() = nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString("")?.equals(text, true) == true && it.config.getOrNull(SemanticsActions.OnClick) != null }
        // Up to ten rounds of 500 ms, about 5 s, stopping as soon as the button is found.
        repeat(10) { if (find() == null) settle(500) }
        (find() ?: error("No button '$text' on\n${screen()}")).config[SemanticsActions.OnClick].action?.invoke()
        settle()
        return this
    }

    /** Types [value] into the field whose label, placeholder or text contains [label] (blank: the first field). */
    fun type(label: String, value: String): AppHost {
        // Continues even when the label never shows, so a blank label, or a field with no visible
        // label, still works.
        waitFor(label, 10000)
        val fields = composeNodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        // Searches the field's own subtree, where its label and placeholder sit. A blank label
        // takes the first field in tree order.
        val field = fields.firstOrNull { label.isBlank() || nodes(it).any { n -> n.texts().any { t -> t.contains(label, true) } } }
        if (field != null) {
            // SetText replaces the field's whole content rather than appending to it.
            field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(value))
        } else {
            // Native EditTexts are searched only when no Compose field matches. Hint and text are
            // joined with a space before matching.
            val edit = roots().flatMap { views(it) }.filterIsInstance<EditText>()
                .firstOrNull { label.isBlank() || "${it.hint} ${it.text}".contains(label, true) }
                ?: error("No field '$label' on\n${screen()}")
            edit.setText(value)
        }
        settle()
        return this
    }

    /** Scrolls the first vertical Compose list down until [text] shows; returns whether it did. */
    fun scrollTo(text: String): Boolean {
        // At most 150 steps of 400 px, so the list is searched up to 60,000 px down.
        repeat(150) {
            if (has(text)) return true
            // Returns false at once when no scrollable vertical list is on screen.
            val list = composeNodes().firstOrNull { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null && it.config.getOrNull(SemanticsActions.ScrollBy) != null } ?: return false
            list.config[SemanticsActions.ScrollBy].action?.invoke(0f, 400f)
            settle(100)
        }
        return has(text)
    }

    /** Clickable Compose nodes with no text in them (icon buttons, the shutter, stars), in screen order; with [before], only those ahead of that text. */
    fun icons(before: String? = null): List<SemanticsNode> {
        val all = composeNodes()
        // Only an exact text match for before counts. When it is missing or not found, all nodes
        // are used.
        val end = before?.let { b -> all.indexOfFirst { n -> n.texts().any { it == b } } }?.takeIf { it >= 0 } ?: all.size
        return all.subList(0, end).filter { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null && nodes(n).all { c -> c.texts().all { it.isBlank() } }
        }
    }

    /** Native views with a click listener and no text in them (a toolbar's back and close), counted after [icons]. */
    private fun viewIcons() = roots().flatMap { views(it) }.filter { v -> v.isShown && v.hasOnClickListeners() && views(v).none { it is TextView && it.text.isNotEmpty() } }

    fun tapIcon(i: Int): AppHost {
        val icons = icons()
        // Indexes below icons.size tap Compose icons; the rest map onto viewIcons. Example: with 3
        // Compose icons, i = 4 clicks viewIcons()[1]. An index past both lists throws.
        if (i < icons.size) icons[i].config[SemanticsActions.OnClick].action?.invoke() else viewIcons()[i - icons.size].performClick()
        settle()
        return this
    }

    /** Taps the map at [lat], [lon] as a finger would. */
    fun tapMap(lat: Double, lon: Double): AppHost {
        // Uses the first shown MapView and throws if there is none.
        val map = roots().flatMap { views(it) }.filterIsInstance<MapView>().first { it.isShown }
        // Point.fromLngLat takes longitude first.
        val p = map.getMapboxMap().pixelForCoordinate(Point.fromLngLat(lon, lat))
        val t = SystemClock.uptimeMillis()
        // Down and up share one time and one position, making a tap with no movement.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            map.dispatchTouchEvent(MotionEvent.obtain(t, t, it, p.x.toFloat(), p.y.toFloat(), 0))
        }
        settle()
        return this
    }

    /** Puts a picture in front of the camera stand-in: a QR code of [qr], or a plain photo. */
    fun camera(qr: String? = null): AppHost {
        // With no qr, the picture is an all-black 64 by 48 image, because a new BufferedImage
        // starts zeroed.
        val image = if (qr == null) BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB) else {
            val bits = QRCodeWriter().encode(qr, BarcodeFormat.QR_CODE, 240, 240)
            BufferedImage(bits.width, bits.height, BufferedImage.TYPE_INT_RGB).apply {
                // Set bits are drawn black (0) and clear bits white, giving dark modules on a
                // light background.
                for (x in 0 until bits.width) for (y in 0 until bits.height) setRGB(x, y, if (bits[x, y]) 0 else 0xFFFFFF)
            }
        }
        // The file is deleted when the JVM exits, so repeated calls leave nothing behind.
        CameraStandIn.imageFile = File.createTempFile("camera", ".png").also { ImageIO.write(image, "png", it); it.deleteOnExit() }
        return this
    }

    /**
     * The person leaves the app (e.g. for the browser an outside intent opened) and comes back to it.
     * From a payment page of the stand-in the browser comes back through the page's app link, which
     * tells the payment's state at this moment and opens the activity the manifest names for it.
     */
    fun returnToApp(): AppHost {
        // Only pages under server.paymentsUrl are followed back. Any other outside page, or none
        // at all, leads to a plain return.
        val page = outsidePage?.takeIf { it.startsWith(server.paymentsUrl) }
        // Cleared first, so a second call does not revisit the same page.
        outsidePage = null
        // Takes the top activity through the lifecycle of leaving and returning: pause, stop,
        // restart, start, resume.
        if (page == null) stack.last().pause().stop().restart().start().resume().also { settle() }
        else backThrough(page)
        return this
    }

    /** The browser shows the stand-in's payment page at [url] and follows its link back into the app. */
    fun backThrough(url: String): AppHost {
        // Fetches the page over HTTP and takes the first href using the app's scheme. A page
        // without one fails with its URL.
        val link = Regex("""href="(gourban://[^"]+)"""").find(URL(url).readText())?.groupValues?.get(1) ?: error("No link back on $url")
        println("[host] back through $link")
        return openLink(link)
    }

    /** Sets the open date picker to [date] and confirms it, as a person scrolling to it and pressing OK. */
    fun pickDate(date: LocalDate): AppHost {
        // Only the most recent dialog is considered. An older date picker behind it is not found.
        val dialog = ShadowDialog.getLatestDialog() as? DatePickerDialog
        if (dialog == null || !dialog.isShowing) error("No date picker open on\n${screen()}")
        // DatePickerDialog counts months from 0, so March (3) is passed as 2.
        dialog.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        return this
    }

    /** Grants location and camera access and answers the app's open permission request, standing in Amsterdam. */
    fun grant(): AppHost {
        grantAndLocate()
        // Results are built from the permissions' state now, so a requested permission outside
        // grantAndLocate's list still reports as denied.
        shadowOf(top).lastRequestedPermission?.let { r ->
            top.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, r.requestedPermissions.map { app.checkSelfPermission(it) }.toIntArray())
        }
        settle()
        return this
    }

    /** Opens [url] into the app as a tapped link would: the activity whose intent filter takes it starts with it. */
    @Suppress("UNCHECKED_CAST")
    fun openLink(url: String): AppHost {
        // Restricted to the app's package and marked BROWSABLE, like a link opened from a browser.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
        // Resolves against the intent filters in the manifest and fails when no activity takes the
        // link.
        val target = app.packageManager.resolveActivity(intent, 0)?.activityInfo ?: error("No activity of the app opens $url")
        // setClassName makes the intent explicit, which buildActivity needs.
        push(Class.forName(target.name) as Class<out Activity>, intent.setClassName(app, target.name))
        settle()
        return this
    }

    /** Taps [text] where it shows inside a longer text with a link in it (a ClickableText or a view's ClickableSpan). */
    fun tapLink(text: String): AppHost {
        waitFor(text, 10000)
        for (root in roots().reversed()) {
            for (owner in views(root).filterIsInstance<ViewRootForTest>()) {
                // Every text can lay itself out: a link is rather a part of a longer text, written as shown.
                val node = nodes(owner.semanticsOwner.unmergedRootSemanticsNode).filter { n ->
                    n.config.getOrNull(SemanticsActions.GetTextLayoutResult) != null && n.texts().any { it.contains(text, true) }
                }.minByOrNull { n -> if (n.texts().any { it.contains(text) && it != text }) 0 else 1 } ?: continue
                // The action fills this list with the node's current layout.
                val layouts = mutableListOf<TextLayoutResult>()
                node.config[SemanticsActions.GetTextLayoutResult].action?.invoke(layouts)
                val layout = layouts.first()
                // Aims at the middle character of the match. Example: "Terms" at index 13 gives 13
                // + 5 / 2 = 15.
                val at = layout.layoutInput.text.text.indexOf(text, ignoreCase = true) + text.length / 2
                // The character's box is relative to the node, so the node's position in the root
                // is added to get coordinates in the owner view.
                val p = node.positionInRoot + layout.getBoundingBox(at).center
                val t = SystemClock.uptimeMillis()
                listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
                    owner.view.dispatchTouchEvent(MotionEvent.obtain(t, t, it, p.x, p.y, 0))
                    // Settling after the down event lets the app handle it before the up event
                    // arrives.
                    settle(100)
                }
                settle()
                return this
            }
            // Reached when no Compose text in this root matched; the search falls back to a
            // TextView with spans.
            val view = views(root).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text is Spanned && it.text.contains(text, true) } ?: continue
            val spanned = view.text as Spanned
            // Finds the match ignoring case and takes the first ClickableSpan overlapping it.
            val at = spanned.indexOf(text, ignoreCase = true)
            val span = spanned.getSpans(at, at + text.length, ClickableSpan::class.java).firstOrNull() ?: error("'$text' is no link in: $spanned")
            // The span's onClick is called directly; no touch event is sent.
            span.onClick(view)
            settle()
            return this
        }
        // Reached only when no window offers a Compose text or a spanned TextView containing the
        // text.
        error("No text '$text' on\n${screen()}")
    }

    fun back(): AppHost {
        // The settle that follows lets followActivities pop the activity if the back press
        // finished it.
        top.onBackPressedDispatcherCompat()
        settle()
        return this
    }

    private fun Activity.onBackPressedDispatcherCompat() {
        // In a ComponentActivity, the dispatcher runs registered callbacks, such as fragments or a
        // BackHandler, before its default action. Any other activity is simply finished.
        if (this is androidx.activity.ComponentActivity) onBackPressedDispatcher.onBackPressed() else finish()
    }

    /** Saves a PNG of the top window where native graphics are loaded; returns null elsewhere. */
    fun screenshot(dir: File): File? {
        val root = top.window.decorView
        // Null outside native graphics mode, or while the window has not been laid out yet (width
        // 0).
        val bmp = if (System.getProperty("robolectric.graphicsMode") != "NATIVE" || root.width == 0) null else
            Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        // Sends Compose's pending notices of changed state before the screen is read, as Compose's own
        // test rule does, with or without a PNG.
        Snapshot.sendApplyNotifications()
        if (bmp == null) return null
        dir.mkdirs()
        // PNG is lossless, so the quality of 100 has no effect on the output.
        return File(dir, "screen-${++shot}.png").also { f -> f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    fun close() {
        // Tears down newest first. runCatching lets one failing teardown not stop the rest.
        stack.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        stack.clear()
        // Stops Koin so the next host or test can start its own context.
        stopKoin()
    }

    companion object {
        /** The backend stand-in, started once per JVM; the app's base URLs point at it. */
        val server: BackendServer get() = Backend.server
    }
}

/**
 * Legacy graphics (no native graphics, as on Arm) measure a styled run of text as one block with no cursor
 * positions inside, so no touch lands within a link's words: here each character has its own advance (1 px,
 * as measureText gives it) and cursor position. Native graphics keep theirs.
 */
@Implements(value = Paint::class, shadowPicker = CharAdvancePaint.Picker::class, isInAndroidSdk = false)
class CharAdvancePaint : ShadowPaint() {
    /**
     * GraphicsShadowPicker chooses CharAdvancePaint under legacy graphics and ShadowNativePaint
     * under native graphics.
     */
    class Picker : GraphicsShadowPicker<Any>(CharAdvancePaint::class.java, ShadowNativePaint::class.java)

    companion object {
        @JvmStatic
        @Implementation(minSdk = 35)
        @Suppress("ACCIDENTAL_OVERRIDE") // hides ShadowPaint's static method, as a Java shadow would
        fun nGetRunCharacterAdvance(
            paint: Long, text: CharArray, start: Int, end: Int, contextStart: Int, contextEnd: Int, isRtl: Boolean, offset: Int,
            advances: FloatArray?, advancesIndex: Int, drawingBounds: RectF?, @ClassName("android.graphics.Paint\$RunInfo") runInfo: Any?,
        ): Float {
            // Gives each of the end - start characters an advance of 1, starting at advancesIndex.
            // Example: start 2, end 6 fill four slots with 1f.
            advances?.fill(1f, advancesIndex, advancesIndex + end - start)
            // With 1 px per character, the run's advance up to offset is offset - start. Example:
            // start 2, offset 5 gives 3f.
            return (offset - start).toFloat()
        }

        @JvmStatic
        @Implementation(minSdk = 35)
        fun nGetTextRunCursor(paint: Long, text: String, contextStart: Int, contextEnd: Int, dir: Int, offset: Int, cursorOpt: Int) =
            when (cursorOpt) { Paint.CURSOR_AFTER -> minOf(offset + 1, contextEnd); Paint.CURSOR_BEFORE -> maxOf(offset - 1, contextStart); else -> offset }
    }
}
