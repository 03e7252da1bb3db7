/*
 * Retrofit endpoint that returns the raw settings body for a channel key; SettingsRestClient
 * parses it.
 */
package zendesk.android.settings.internal

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query

internal interface SettingsApi {
    @GET("mobile_sdk_api/settings")
    suspend fun getSettings(@Query("channel_key") channelKey: String): ResponseBody
}
