/*
 * Drives the running app's screens for the payment tests by reading the Compose semantics trees
 * and plain views of the top activity's windows, and by recording what the app prints. Before each
 * test System.out is replaced by a stream that copies every println into a buffer, and the
 * original stream is restored afterwards; openedUrls searches that buffer for the pages sent
 * outside the app. see, tap, tapLast, openMenu and tapIconNear find nodes through topViews and
 * nodes, invoke the click action directly, and then let the host settle so the screen catches up.
 * opened and sources ask the server and the repository directly, to check what the screens did.
 */
package nl.nornedex.gourban.app.presentation.ui.payment

import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.runBlocking
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.presentation.ui.map.MapJobsTest
import nl.nornedex.gourban.app.testutil.AppHost
import org.junit.After
import org.junit.Before
import java.io.PrintStream

/** Wallet and payment jobs from the app's start: the signed-in seeded user on the map, a browser for payment pages. */
abstract class PaymentAppTest : MapJobsTest() {
    /**
     * Holds everything printed during the test, for openedUrls to read; StringBuffer is
     * synchronized, so prints from other threads are appended whole.
     */
    private val printed = StringBuffer()
    private val out = System.out

    @Before
    fun tee() = System.setOut(object : PrintStream(out, true) {
        // Both println overloads record their text before passing it on to the real output, so the
        // console log stays unchanged.
        override fun println(x: Any?) { printed.append(x).append('\n'); super.println(x) }
        override fun println(x: String?) { printed.appendLine(x); super.println(x) }
    })

    @After
    fun untee() = System.setOut(out)

    protected fun s(id: Int, vararg args: Any) = host.app.getString(id, *args)

    /**
     * Flattens a semantics tree depth-first, putting the node itself before its children.
     */
    private fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The windows of the top activity (its own and its dialogs'), not those of the activities below it. */
    private fun topViews(): List<View> {
        // Reads the private list of all window root views through reflection. A root is kept if it
        // is the top activity's shown decor view, or if its context, followed through any
        // ContextWrapper layers, is the top activity itself, which also catches its dialogs.
        val g = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        return (g.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(g) as List<*>).filterIsInstance<View>()
            .filter { r -> r.isShown && r === host.top.window.decorView || generateSequence(r.context) { (it as? ContextWrapper)?.baseContext }.any { it === host.top } }.flatMap { views(it) }
    }

    /**
     * Only roots that host Compose content expose semantics. Their nodes are taken unmerged, so a
     * text and its clickable parent stay separate nodes.
     */
    private fun nodes() = topViews().filterIsInstance<ViewRootForTest>().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
    /**
     * Walks up from the node to the first ancestor, or the node itself, that has a click action;
     * the result is null if none has one.
     */
    private fun SemanticsNode.click() = generateSequence(this) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }

    /** Waits until [text] shows on the top activity. */
    protected fun see(text: String) {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            // Matches case-insensitively as a substring, in either a Compose text or a plain
            // TextView. It polls every 250 ms for up to 15 s, then fails with the current screen.
            if (nodes().any { n -> n.texts().any { it.contains(text, true) } } || topViews().any { it is TextView && it.text.contains(text, true) }) return
            host.settle(250)
        }
        throw AssertionError("'$text' not on\n${host.screen()}")
    }

    /** Taps the item showing [text] on the top activity (exact text first), else falls back to the host's tap. */
    protected fun tap(text: String) {
        val matches = nodes().filter { n -> n.texts().any { it.contains(text, true) } }
        // Exact matches are tried before substring matches, so tapping "Account" prefers an
        // "Account" item over "Account settings". The first match with a clickable ancestor wins.
        val node = (matches.filter { n -> n.texts().any { it.equals(text, true) } } + matches).firstNotNullOfOrNull { it.click() }
        // If no match has a clickable ancestor in the semantics tree, the host's own tap takes
        // over.
        if (node == null) host.tap(text) else { node.config[SemanticsActions.OnClick].action?.invoke(); host.settle() }
    }

    /** The map's menu button: the icon button at the top left. */
    protected fun openMenu() {
        // A clickable with no text anywhere beneath it is an icon button. The one with the
        // smallest top plus left sits nearest the top-left corner: bounds at (16, 40) sum to 56
        // and beat (300, 40). minBy throws if there is no such node.
        val button = nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && all(it).none { n -> n.config.getOrNull(SemanticsProperties.Text) != null } }
            .minBy { it.boundsInRoot.top + it.boundsInRoot.left }
        button.config[SemanticsActions.OnClick].action?.invoke()
        host.settle()
    }

    /** Taps the last clickable item showing exactly [text] (a dialog's button over a screen's). */
    protected fun tapLast(text: String) {
        val node = nodes().filter { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
            .mapNotNull { it.click() }.last()
        node.config[SemanticsActions.OnClick].action?.invoke()
        host.settle()
    }

    /** Taps the icon button (a clickable without text) nearest around [text]. */
    protected fun tapIconNear(text: String) {
        val caption = nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.contains(text) } == true }
        // Searches ever wider ancestors of the caption, so the first textless clickable found is
        // the one closest to it in the tree. firstNotNullOf throws if even the root holds none.
        val icon = generateSequence(caption.parent) { it.parent }.firstNotNullOf { p ->
            all(p).firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && all(it).none { n -> n.config.getOrNull(SemanticsProperties.Text) != null } }
        }
        icon.config[SemanticsActions.OnClick].action?.invoke()
        host.settle()
    }

    /** The web pages the app sent to the browser so far. */
    /** The pages opened outside the app, waiting up to 10 s for the first (the app opens it when the server answered). */
    protected fun openedUrls(): List<String> {
        // Each printed line of the form "outside intent: <action> <url>" yields its URL, in print
        // order, so last() is the newest page.
        fun urls() = Regex("""outside intent: \S+ (http\S+)""").findAll(printed).map { it.groupValues[1] }.toList()
        // Polls up to 40 times at 250 ms, about 10 s in all, and stops waiting once one URL has
        // been printed.
        repeat(40) { if (urls().isEmpty()) host.settle(250) }
        return urls()
    }

    /** The browser: shows the payment page and follows its link back into the app. */
    protected fun payAndReturn(url: String) {
        host.backThrough(url)
    }

    /** Runs [buy] and returns the one payment it opened at the stand-in. */
    protected fun opened(buy: () -> Unit): Int {
        val before = AppHost.server.openPayments()
        buy()
        // Removing the ids that were open before leaves the payments this purchase opened;
        // single() fails the test unless there is exactly one.
        return (AppHost.server.openPayments() - before.toSet()).single()
    }

    /**
     * A null groupId asks for the signed-in user's own payment methods, while an id asks for that
     * group's methods.
     */
    protected fun sources(groupId: Int? = null) = runBlocking { get<UserRepository>().getPaymentSources(groupId) }
}
