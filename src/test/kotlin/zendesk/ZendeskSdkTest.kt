/*
 * Exercises the Zendesk messaging SDK against a local HTTP server started for each test. The
 * server records every request as its method, URI, channel-key header and body. It answers the
 * settings path with settingsJson, every other path with '{}', and any query containing 'bad' with
 * status 500. component() builds a fresh ZendeskComponent aimed at that server. The tests cover
 * initialising and opening the chat, scoped bindings, page-view posts, settings fetching, and
 * conversation storage and theming. stop() closes the server, clears the backend url property and
 * invalidates Zendesk so that no state reaches the next test.
 */
package zendesk

import android.app.Application
import android.graphics.Color
import android.os.Looper
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import zendesk.android.Zendesk
import zendesk.android.ZendeskCredentials
import zendesk.android.ZendeskResult
import zendesk.android.internal.ZendeskComponent
import zendesk.android.internal.ZendeskComponentConfig
import zendesk.android.internal.ZendeskError
import zendesk.android.internal.ZendeskInitializedModule
import zendesk.android.messaging.Messaging
import zendesk.android.messaging.model.MessagingSettings
import zendesk.android.pageviewevents.PageView
import zendesk.android.pageviewevents.internal.PageViewModule
import zendesk.conversationkit.android.ConversationKit
import zendesk.messaging.android.internal.CoroutinesDispatcherProvider
import zendesk.messaging.android.internal.conversationscreen.ConversationActivity
import zendesk.messaging.android.internal.conversationscreen.cache.Message
import zendesk.messaging.android.internal.conversationscreen.di.ConversationScreenModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZendeskSdkTest {

    /**
     * A thread-safe list is needed because the server's handler thread adds to it while the test
     * thread reads.
     */
    private val requests = CopyOnWriteArrayList<String>()
    private lateinit var server: HttpServer
    private lateinit var baseUrl: String
    private val app get() = RuntimeEnvironment.getApplication()
    private val settingsJson = """{"integration_id":"int-1","title":"Support","description":"Ask us","primary_color":"#000000"}"""

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, which is read back below to build baseUrl.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            requests.add("${exchange.requestMethod} ${exchange.requestURI} ${exchange.requestHeaders.getFirst("x-channel-key")} ${exchange.requestBody.readBytes().decodeToString()}")
            val body = if (exchange.requestURI.path == "/mobile_sdk_api/settings") settingsJson else "{}"
            val status = if (exchange.requestURI.query?.contains("bad") == true) 500 else 200
            // The length is counted in chars, which equals the byte count only because both bodies
            // are ASCII.
            exchange.sendResponseHeaders(status, body.length.toLong())
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        server.start()
        baseUrl = "http://127.0.0.1:${server.address.port}/"
    }

    @After
    fun stop() {
        server.stop(0)
        System.clearProperty("nornedex.backend.url")
        Zendesk.invalidate()
    }

    private fun component(key: String = "key-1") =
        ZendeskComponent(app, CoroutineScope(SupervisorJob()), ZendeskComponentConfig(ZendeskCredentials(key), baseUrl, "1.0.0", "15"))

    /**
     * The values match settingsJson field for field, so z4 can compare the parsed result; a null
     * colour feeds z5's fallback.
     */
    private fun settings(color: String? = "#000000") = MessagingSettings("int-1", "Support", "Ask us", color, null, null)

    @Test
    fun z1_initializeAndOpenChat() {
        Zendesk.instance.messaging.showMessaging(app)
        assertNull(shadowOf(app).nextStartedActivity)
        // The property is set only after the uninitialised call above and before initialize.
        System.setProperty("nornedex.backend.url", baseUrl)
        var opened = false
        // The failure callback rethrows, so an initialisation error fails the test.
        Zendesk.initialize(app, "key-1", { it.messaging.showMessaging(app); opened = true }, { throw it })
        // Polls at most 200 times, about two seconds in all, idling the main looper on each pass
        // until the success callback has run.
        repeat(200) { if (!opened) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertEquals(ConversationActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        val screen = Robolectric.buildActivity(ConversationActivity::class.java).setup().get()
        assertEquals("Support", (screen.window.decorView.rootView.findViewsWithText("Support")).text)
    }

    /**
     * first() throws when no view shows the text, and the cast fails when the first match is not a
     * TextView.
     */
    private fun android.view.View.findViewsWithText(text: String): TextView =
        ArrayList<android.view.View>().also { findViewsWithText(it, text, android.view.View.FIND_VIEWS_WITH_TEXT) }.first() as TextView

    @Test
    fun z2_graphKeepsScopedBindings() {
        val component = component()
        // Getting the same instance twice shows the binding is scoped to the component.
        assertSame(component.dispatchers(), component.dispatchers())
        assertSame(component.settingsRepository(), component.settingsRepository())
        val messaging = Messaging(settings())
        val initialized = component.initialized(ZendeskInitializedModule(ConversationKit("int-1", "u"), messaging), PageViewModule())
        assertSame(initialized.zendesk(), initialized.zendesk())
        assertSame(messaging, initialized.zendesk().messaging)
    }

    @Test
    fun z3_pageViewEvents() = runBlocking {
        // requests.single() below also proves that this uninitialised call sent nothing.
        val before = Zendesk.instance.sendPageViewEvent(PageView("Map", "app://map"))
        assertEquals(ZendeskResult.Failure(ZendeskError.NotInitialized), before)
        val events = component().initialized(ZendeskInitializedModule(ConversationKit("int-1", "u-1"), Messaging(settings())), PageViewModule()).pageViewEvents()
        assertEquals(ZendeskResult.Success(Unit), events.sendPageViewEvent(PageView("Map", "app://map")))
        val request = requests.single()
        assertTrue(request, request.startsWith("POST /mobile_sdk_api/integrations/int-1/pageviews key-1 "))
        assertTrue(request.contains("\"pageTitle\":\"Map\"") && request.contains("\"userId\":\"u-1\""))
    }

    @Test
    fun z4_fetchSettings() = runBlocking {
        val result = component().settingsRepository().fetchMessagingSettings()
        assertEquals(ZendeskResult.Success(settings()), result)
        // The trailing space is the empty GET body in the recorded line.
        assertEquals("GET /mobile_sdk_api/settings?channel_key=key-1 key-1 ", requests.single())
        // The key 'bad' lands in the channel_key query, so the server answers 500.
        assertTrue(component("bad").settingsRepository().fetchMessagingSettings() is ZendeskResult.Failure)
    }

    @Test
    fun z5_conversationStorageAndTheme() = runBlocking {
        val module = ConversationScreenModule()
        // Each call builds a new storage chain, so reading through a second one shows the message
        // was persisted, not just held in memory.
        fun storage() = module.providesMessagingStorage(CoroutinesDispatcherProvider(),
            module.providesStorage(app, module.providesStorageType(module.providesMessagingStorageSerializer())))
        storage().addMessage(Message("1", true, "Hi", 5L))
        assertEquals(listOf(Message("1", true, "Hi", 5L)), storage().getConversation().messages)
        val theme = module.providesColorTheme(app, settings())
        assertEquals(Color.BLACK, theme.primaryColor)
        // A black primary colour gets white drawn on it.
        assertEquals(Color.WHITE, theme.onPrimaryColor)
        // With no colour, the theme falls back to darker_gray.
        assertEquals(app.getColor(android.R.color.darker_gray), module.providesColorTheme(app, settings(null)).primaryColor)
    }
}
