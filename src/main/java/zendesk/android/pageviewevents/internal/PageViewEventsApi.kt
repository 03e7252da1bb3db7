/*
 * Retrofit endpoint that posts one page view; the integration id fills the path and the caller
 * supplies a ready JSON body.
 */
package zendesk.android.pageviewevents.internal

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

internal interface PageViewEventsApi {
    @POST("mobile_sdk_api/integrations/{integrationId}/pageviews")
    suspend fun sendPageViewEvent(@Path("integrationId") integrationId: String, @Body body: RequestBody)
}
