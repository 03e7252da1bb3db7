/*
 * Turns a PageView into a JSON body, adds the user, session and app identifiers, and posts it,
 * returning Success or the caught exception as a Failure.
 */
package zendesk.android.pageviewevents.internal

import kotlin.coroutines.cancellation.CancellationException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import zendesk.android.ZendeskResult
import zendesk.android.internal.ZendeskComponentConfig
import zendesk.android.internal.network.NetworkData
import zendesk.android.pageviewevents.PageView
import zendesk.conversationkit.android.ConversationKit

internal class PageViewEventsRestClient(
    private val config: ZendeskComponentConfig,
    private val conversationKit: ConversationKit,
    private val storage: PageViewStorage,
    private val api: PageViewEventsApi,
    private val networkData: NetworkData
) {
    /**
     * The page is nested under pageView, e.g.
     * {"pageView":{"pageTitle":"Home","url":"/home"},"userId":…,"sessionId":…,"appId":…,"sdkVersion":…};
     * the first call of sessionId may create and store a new id.
     */
    suspend fun sendPageViewEvent(pageView: PageView): ZendeskResult<Unit, Throwable> = try {
        val body = JSONObject()
            .put("pageView", JSONObject().put("pageTitle", pageView.pageTitle).put("url", pageView.url))
            .put("userId", conversationKit.userId)
            .put("sessionId", storage.sessionId())
            .put("appId", networkData.appId)
            .put("sdkVersion", config.versionName)
        // Retrofit throws for a non-2xx reply on a suspend call returning Unit, so reaching the
        // next line means the post was accepted.
        api.sendPageViewEvent(conversationKit.integrationId, body.toString().toRequestBody("application/json".toMediaType()))
        ZendeskResult.Success(Unit)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Any other exception, whether from the network or from building the JSON, becomes a
        // Failure.
        ZendeskResult.Failure(e)
    }
}
