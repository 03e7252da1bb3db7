package nl.nornedex.gourban.app.testutil

import android.content.ClipboardManager
import com.cyvazo.android.core.api.Smartlook
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.LocalDate
import kotlin.system.exitProcess

/**
 * The README's start command: starts the backend stand-in and the app under Robolectric, prints the
 * screen, then performs each step and prints the screen again. Steps (`app.steps`, separated by
 * ";;" or given as arguments): `tap:TEXT`, `type:LABEL=VALUE`, `wait:MS`, `advance:MS`, `back`,
 * `code:PHONE` (types the code the stand-in "sent" to PHONE into the first field), `icon:N` (taps the
 * Nth button without text), `map:LAT,LON` (taps the map there), `photo` / `qr:TEXT` (puts a plain
 * picture or a QR code of TEXT before the camera), `paid` (the bank pays every open payment),
 * `return` (comes back to the app from an outside page), `tap:TEXT#N` (the Nth of equal labels),
 * `date:YYYY-MM-DD` (sets the open date picker and confirms it), `locate:LAT,LON` (moves the device),
 * `google:EMAIL` / `facebook:NAME` (the account the next such sign-in gives), `open:URL` (a link into
 * the app), `link:TEXT` (taps TEXT inside a text with links), `grant` (grants location access, after
 * starting with `-Dapp.permission=denied`), and `-` to read further steps from standard input, one a line.
 * After each step it prints the screen and what else a person sees: toasts, the clipboard when a copy
 * changed it, and the session recording's rendering mode.
 */
fun main(args: Array<String>) {
    // The arguments are joined with the same separator run() splits on, so an argument that itself
    // contains ';;' becomes two steps.
    if (args.isNotEmpty()) System.setProperty("app.steps", args.joinToString(";;"))
    // Screenshots need Robolectric's native graphics, which load on x86-64 Linux only.
    if (System.getProperty("robolectric.graphicsMode") == null && System.getProperty("os.arch") in setOf("amd64", "x86_64")) {
        System.setProperty("robolectric.graphicsMode", "NATIVE")
    }
    // JUnitCore lets RobolectricTestRunner build the Android environment that run() needs; each
    // failure's stack trace is printed before the exit.
    val result = JUnitCore().run(AppStartRun::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

// A phone-sized screen, so that a page's content is not hidden under its bottom button.
@Config(qualifiers = "w411dp-h891dp", shadows = [CharAdvancePaint::class])
@RunWith(RobolectricTestRunner::class)
class AppStartRun {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppHost.server
        }
    }

    @Test
    fun run() {
        val host = AppHost().launch(grant = System.getProperty("app.permission") != "denied")
        val shots = File(System.getProperty("app.screens", "target/screens"))
        // toasts and clip remember what show() has already reported, so each toast or clipboard
        // change prints once. If two toasts appear in one step, the count jumps by two but only
        // the latest text is printed.
        var toasts = 0
        var clip: String? = null
        fun show() {
            print(host.screen())
            if (ShadowToast.shownToastCount() > toasts) println("  [toast] ${ShadowToast.getTextOfLatestToast()}").also { toasts = ShadowToast.shownToastCount() }
            host.app.getSystemService(ClipboardManager::class.java).primaryClip?.getItemAt(0)?.text?.toString()
                ?.takeIf { it != clip }?.let { clip = it; println("  [clipboard] $it") }
            println("  [recording] ${Smartlook.instance.preferences.renderingMode}")
            host.screenshot(shots)?.let { println("  (screenshot ${it.path})") }
        }
        show()
        // Blank entries are dropped, so a trailing or doubled ';;' adds no step; without the
        // property only the start screen prints.
        val steps = ArrayDeque(System.getProperty("app.steps").orEmpty().split(";;").map { it.trim() }.filter { it.isNotEmpty() })
        while (steps.isNotEmpty()) {
            val step = steps.removeFirst()
            // '-' reads standard input until it ends; steps listed after it run afterwards.
            if (step == "-") {
                generateSequence(::readLine).map { it.trim() }.filter { it.isNotEmpty() }.forEach { line ->
                    perform(host, line); show()
                }
                continue
            }
            perform(host, step)
            show()
        }
        host.close()
    }

    private fun perform(host: AppHost, step: String) {
        println("> $step")
        val arg = step.substringAfter(':', "")
        runCatching {
            when (step.substringBefore(':')) {
                "tap" -> Regex("(.+)#(\\d+)").matchEntire(arg)?.let { host.tap(it.groupValues[1], it.groupValues[2].toInt()) } ?: host.tap(arg)
                "type" -> host.type(arg.substringBefore('=', ""), arg.substringAfter('='))
                "wait" -> host.settle(arg.toLong())
                "advance" -> host.advance(arg.toLong())
                "back" -> host.back()
                "return" -> host.returnToApp()
                "code" -> host.type("", AppHost.server.phoneCode(arg) ?: error("no code sent to $arg"))
                "icon" -> host.tapIcon(arg.toInt())
                "map" -> host.tapMap(arg.substringBefore(',').toDouble(), arg.substringAfter(',').toDouble())
                "photo" -> host.camera()
                "qr" -> host.camera(arg)
                "paid" -> AppHost.server.openPayments().also { if (it.isEmpty()) println("[host] paid: no open payment") }.forEach { id ->
                    AppHost.server.markPaid(id)
                    val p = AppHost.server.store.let { s -> synchronized(s) { s.payments.first { it.id == id } } }
                    println("[host] paid: payment $id, ${p.kind} ${p.amount} ${p.currency} by ${p.method}: ${p.status}")
                }.also { host.settle() }
                "date" -> host.pickDate(LocalDate.parse(arg))
                "locate" -> host.grantAndLocate(arg.substringBefore(',').toDouble(), arg.substringAfter(',').toDouble()).settle()
                "google" -> { GoogleSignIn.nextToken = "google:$arg"; GoogleSignIn.nextEmail = arg }
                "facebook" -> LoginManager.nextToken = "facebook:$arg"
                "open" -> host.openLink(arg)
                "link" -> host.tapLink(arg)
                "grant" -> host.grant()
                else -> println("unknown step: $step")
            }
        }.onFailure { println("! ${it.message}") }
    }
}
