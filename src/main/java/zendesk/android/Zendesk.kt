/*
 * Holds the messaging SDK's process-wide entry point. instance is either the last successfully
 * initialized graph or a lazily built placeholder whose page view events answer as not
 * initialized. initialize builds a ZendeskComponent on a fresh main-thread scope and fetches the
 * messaging settings through it. On success it creates a ConversationKit for the returned
 * integration id, builds the initialized child graph and swaps the result in; invalidate reverses
 * that swap. The instance methods delegate to the injected page view events and event dispatcher.
 */
package zendesk.android

import android.content.Context
import android.os.Build
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import zendesk.android.events.internal.ZendeskEventDispatcher
import zendesk.android.internal.ZendeskComponent
import zendesk.android.internal.ZendeskComponentConfig
import zendesk.android.internal.ZendeskInitializedModule
import zendesk.android.messaging.Messaging
import zendesk.android.pageviewevents.NotInitializedPageViewEvents
import zendesk.android.pageviewevents.PageView
import zendesk.android.pageviewevents.PageViewEvents
import zendesk.android.pageviewevents.internal.PageViewModule
import zendesk.conversationkit.android.ConversationKit

/**
 * The constructor is internal, so apps obtain an instance only through initialize or instance.
 */
class Zendesk internal constructor(
    val messaging: Messaging,
    private val scope: CoroutineScope,
    private val eventDispatcher: ZendeskEventDispatcher,
    val conversationKit: ConversationKit,
    private val pageViewEvents: PageViewEvents
) {

    suspend fun sendPageViewEvent(pageView: PageView): ZendeskResult<Unit, Throwable> =
        pageViewEvents.sendPageViewEvent(pageView)

    fun addEventListener(listener: (Any) -> Unit) = eventDispatcher.addEventListener(listener)

    /**
     * Listeners are kept in a set and matched by equality, so removal needs the same function
     * object that was added; a new lambda with the same body removes nothing.
     */
    fun removeEventListener(listener: (Any) -> Unit) = eventDispatcher.removeEventListener(listener)

    companion object {
        private const val SDK_VERSION = "1.0.0"
        private const val DEFAULT_BASE_URL = "https://messaging.example/"

        // Created on first use, then shared by every caller that reads instance before a
        // successful initialize or after invalidate.
        private val notInitialized by lazy {
            Zendesk(Messaging(null), CoroutineScope(SupervisorJob()), ZendeskEventDispatcher(), ConversationKit("", ""), NotInitializedPageViewEvents)
        }

        // Marked @Volatile so a swap made on the main thread is seen by instance reads on other
        // threads.
        @Volatile
        private var initialized: Zendesk? = null

        /**
         * The initialized SDK, or one whose calls answer "not initialized".
         */
        @JvmStatic
        val instance: Zendesk
            get() = initialized ?: notInitialized

        /**
         * Fetches the channel's settings and builds the SDK; the callbacks run on the main thread.
         * The rest base URL is the system property nornedex.backend.url when set.
         */
        @JvmStatic
        fun initialize(
            context: Context,
            channelKey: String,
            successCallback: (Zendesk) -> Unit,
            failureCallback: (Throwable) -> Unit
        ) {
            // A new scope is created for each call. On failure this scope is cancelled; on success
            // the previous instance's scope is cancelled instead.
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
            // A base without a trailing slash gets one, because Retrofit's baseUrl rejects a base
            // whose path does not end in a slash.
            val baseUrl = (System.getProperty("nornedex.backend.url") ?: DEFAULT_BASE_URL).let { if (it.endsWith("/")) it else "$it/" }
            val config = ZendeskComponentConfig(ZendeskCredentials(channelKey), baseUrl, SDK_VERSION, Build.VERSION.RELEASE ?: "")
            val component = ZendeskComponent(context.applicationContext, scope, config)
            scope.launch {
                when (val settings = component.settingsRepository().fetchMessagingSettings()) {
                    is ZendeskResult.Failure -> {
                        // Cancelling first stops anything else started on this attempt's scope
                        // before the caller hears of the failure. Any earlier initialized instance
                        // stays in place.
                        scope.cancel()
                        failureCallback(settings.error)
                    }
                    is ZendeskResult.Success -> {
                        val kit = ConversationKit.create(context.applicationContext, settings.value.integrationId)
                        val zendesk = component
                            .initialized(ZendeskInitializedModule(kit, Messaging(settings.value)), PageViewModule())
                            .zendesk()
                        // If two initialize calls overlap, both finish here, and the one whose
                        // settings arrive last becomes the instance.
                        initialized?.scope?.cancel()
                        initialized = zendesk
                        successCallback(zendesk)
                    }
                }
            }
        }

        /**
         * Drops the initialized SDK; calls answer "not initialized" again.
         */
        @JvmStatic
        fun invalidate() {
            // Cancels the current instance's scope before dropping it; with nothing initialized,
            // this does nothing.
            initialized?.scope?.cancel()
            initialized = null
        }
    }
}
