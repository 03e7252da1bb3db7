/*
 * Dagger module that builds the Zendesk instance once setup is done. It joins the ConversationKit
 * and Messaging passed to its constructor with a coroutine scope, event dispatcher and page view
 * events taken from the graph.
 */
package zendesk.android.internal

import dagger.Module
import dagger.Provides
import dagger.Reusable
import kotlinx.coroutines.CoroutineScope
import zendesk.android.Zendesk
import zendesk.android.events.internal.ZendeskEventDispatcher
import zendesk.android.messaging.Messaging
import zendesk.android.pageviewevents.PageViewEvents
import zendesk.conversationkit.android.ConversationKit

@Module
internal class ZendeskInitializedModule(
    private val conversationKit: ConversationKit,
    private val messaging: Messaging
) {

    /**
     * Scoped, so each component instance builds Zendesk once and shares it.
     */
    @ZendeskInitializedComponentScope
    @Provides
    fun zendesk(
        scope: CoroutineScope,
        eventDispatcher: ZendeskEventDispatcher,
        pageViewEvents: PageViewEvents,
    ) = Zendesk(
        messaging,
        scope,
        eventDispatcher,
        conversationKit,
        pageViewEvents
    )

    /**
     * Exposes the ConversationKit passed to the constructor to other bindings.
     */
    @Provides
    @Reusable
    fun conversationKit() = conversationKit
}
