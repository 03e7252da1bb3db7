/*
 * Public entry for reporting a page view; the outcome is a result carrying Unit or a Throwable.
 */
package zendesk.android.pageviewevents

import zendesk.android.ZendeskResult

interface PageViewEvents {
    suspend fun sendPageViewEvent(pageView: PageView): ZendeskResult<Unit, Throwable>
}
