/*
 * Holds the integration id and a user id kept per installation.
 */
package zendesk.conversationkit.android

import android.content.Context
import java.util.UUID

/**
 * The conversation side of an initialized SDK: the channel's integration and this device's user.
 */
class ConversationKit(val integrationId: String, val userId: String) {

    companion object {
        /**
         * The user id is read from a private preferences file; when it is absent, a random UUID is
         * stored and returned, so later calls get the same id until the app data is cleared.
         */
        fun create(context: Context, integrationId: String): ConversationKit {
            val preferences = context.getSharedPreferences("zendesk.conversationkit", Context.MODE_PRIVATE)
            val userId = preferences.getString("user_id", null)
                ?: UUID.randomUUID().toString().also { preferences.edit().putString("user_id", it).apply() }
            return ConversationKit(integrationId, userId)
        }
    }
}
