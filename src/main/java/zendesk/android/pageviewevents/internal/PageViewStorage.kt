/*
 * Returns the session id, creating and saving a random UUID the first time.
 */
package zendesk.android.pageviewevents.internal

import android.content.SharedPreferences
import java.util.UUID
import kotlinx.coroutines.withContext
import zendesk.android.internal.ZendeskDispatchers

/**
 * Keeps the id that groups this installation's page views into one session.
 */
internal class PageViewStorage(
    private val preferences: SharedPreferences,
    private val dispatchers: ZendeskDispatchers
) {
    /**
     * Runs on the IO dispatcher because the first access may load the file from disk; apply()
     * writes in the background, yet later reads see the new value at once.
     */
    suspend fun sessionId(): String = withContext(dispatchers.io) {
        preferences.getString(KEY, null) ?: UUID.randomUUID().toString().also {
            preferences.edit().putString(KEY, it).apply()
        }
    }

    private companion object {
        const val KEY = "session_id"
    }
}
