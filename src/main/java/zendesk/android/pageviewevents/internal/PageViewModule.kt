/*
 * Dagger wiring for page views, all in the initialized scope: Retrofit makes the API, a private
 * preferences file backs the session id, and the REST client combines both with the user and app
 * data behind DefaultPageViewEvents, which also receives the dispatchers.
 */
package zendesk.android.pageviewevents.internal

import android.content.Context
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit
import zendesk.android.internal.ZendeskComponentConfig
import zendesk.android.internal.ZendeskDispatchers
import zendesk.android.internal.ZendeskInitializedComponentScope
import zendesk.android.internal.network.NetworkData
import zendesk.android.pageviewevents.DefaultPageViewEvents
import zendesk.android.pageviewevents.PageViewEvents
import zendesk.conversationkit.android.ConversationKit

@Module
internal class PageViewModule {

    /**
     * Scoped, so Retrofit builds the interface proxy once per component.
     */
    @Provides
    @ZendeskInitializedComponentScope
    fun pageViewEventsApi(retrofit: Retrofit): PageViewEventsApi = retrofit.create(PageViewEventsApi::class.java)

    /**
     * The preferences file name fixes where the session id lives; renaming it makes every
     * installation start with a new session id.
     */
    @Provides
    @ZendeskInitializedComponentScope
    fun pageViewStorage(context: Context, dispatchers: ZendeskDispatchers) =
        PageViewStorage(context.getSharedPreferences("zendesk.pageviews", Context.MODE_PRIVATE), dispatchers)

    @Provides
    @ZendeskInitializedComponentScope
    fun pageViewEventsRestClient(
        config: ZendeskComponentConfig,
        conversationKit: ConversationKit,
        storage: PageViewStorage,
        api: PageViewEventsApi,
        networkData: NetworkData
    ) = PageViewEventsRestClient(config, conversationKit, storage, api, networkData)

    /**
     * Callers get only the interface, so the REST client stays internal behind it.
     */
    @Provides
    @ZendeskInitializedComponentScope
    fun pageViewEvents(client: PageViewEventsRestClient, dispatchers: ZendeskDispatchers): PageViewEvents =
        DefaultPageViewEvents(client, dispatchers)
}
