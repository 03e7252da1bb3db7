package zendesk.android.pageviewevents

import zendesk.android.ZendeskResult
import zendesk.android.internal.ZendeskError

/**
 * Used before initialization: every call fails with NotInitialized, and no request is made.
 */
internal object NotInitializedPageViewEvents : PageViewEvents {
    override suspend fun sendPageViewEvent(pageView: PageView): ZendeskResult<Unit, Throwable> =
        ZendeskResult.Failure(ZendeskError.NotInitialized)
}
