/*
 * Working PageViewEvents that hands each page view to the REST client.
 */
package zendesk.android.pageviewevents

import kotlinx.coroutines.withContext
import zendesk.android.ZendeskResult
import zendesk.android.internal.ZendeskDispatchers
import zendesk.android.pageviewevents.internal.PageViewEventsRestClient

internal class DefaultPageViewEvents(
    private val pageViewEventsRestClient: PageViewEventsRestClient,
    private val dispatchers: ZendeskDispatchers,
) : PageViewEvents {
    override suspend fun sendPageViewEvent(pageView: PageView): ZendeskResult<Unit, Throwable> {
        // Runs the network call on the IO dispatcher, so callers may call this from the main
        // thread. The client's result is returned unchanged.
        return withContext(dispatchers.io) {
            pageViewEventsRestClient.sendPageViewEvent(pageView)
        }
    }
}
