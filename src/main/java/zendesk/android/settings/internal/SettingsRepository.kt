/*
 * Wraps the REST client with an in-memory cache, so later calls return the first successful
 * settings without a request.
 */
package zendesk.android.settings.internal

import kotlin.coroutines.cancellation.CancellationException
import zendesk.android.ZendeskResult
import zendesk.android.messaging.model.MessagingSettings

/**
 * Fetches the channel's settings once and keeps them.
 */
internal class SettingsRepository(private val client: SettingsRestClient) {
    @Volatile
    private var settings: MessagingSettings? = null

    suspend fun fetchMessagingSettings(): ZendeskResult<MessagingSettings, Throwable> {
        settings?.let { return ZendeskResult.Success(it) }
        return try {
            // Only a success is cached; after a Failure the next call tries the request again.
            ZendeskResult.Success(client.getSettings().also { settings = it })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ZendeskResult.Failure(e)
        }
    }
}
