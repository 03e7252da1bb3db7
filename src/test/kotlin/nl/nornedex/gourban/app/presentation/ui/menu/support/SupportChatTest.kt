package nl.nornedex.gourban.app.presentation.ui.menu.support

import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.runBlocking
import nl.nornedex.gourban.app.NorneDexApplication
import nl.nornedex.gourban.app.testutil.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import stubs.backend.integrationId
import stubs.backend.pageViews
import zendesk.android.Zendesk
import zendesk.android.pageviewevents.PageView
import zendesk.messaging.android.internal.conversationscreen.ConversationActivity

/** Job 83: the support chat opens against the backend stand-in's chat settings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NorneDexApplication::class)
class SupportChatTest {
    private val server = Backend.server
    private val app get() = RuntimeEnvironment.getApplication() as NorneDexApplication

    @Before
    fun pauseFrames() {
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    }

    @After
    fun stop() {
        Zendesk.invalidate()
        stopKoin()
    }

    @Test
    fun `83 chat fetches the channel settings, opens the conversation and sends page views`() {
        val before = app.isMainChatActive()
        app.initializeAndShowZendeskChat(app, "test-channel-key")
        val end = System.currentTimeMillis() + 15_000
        var started = shadowOf(app).nextStartedActivity
        while (started == null) {
            check(System.currentTimeMillis() < end) { "chat did not open" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
            started = shadowOf(app).nextStartedActivity
        }
        assertEquals(ConversationActivity::class.java.name, started.component!!.className)
        assertTrue(app.isMainChatActive() != before)
        assertTrue(server.log.any { it.startsWith("GET /mobile_sdk_api/settings?channel_key=test-channel-key -> 200") })
        runBlocking { Zendesk.instance.sendPageViewEvent(PageView("Help", "app://support")) }
        assertEquals(integrationId("test-channel-key"), server.store.pageViews.last().first)
    }
}
