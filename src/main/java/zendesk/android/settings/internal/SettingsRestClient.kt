/*
 * Fetches the settings JSON, parses it with Moshi into a generic map and picks fields into
 * MessagingSettings, throwing SettingsFailed for an empty body or a missing integration id.
 */
package zendesk.android.settings.internal

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import zendesk.android.internal.ZendeskComponentConfig
import zendesk.android.internal.ZendeskError
import zendesk.android.messaging.model.MessagingSettings

internal class SettingsRestClient(
    private val api: SettingsApi,
    private val moshi: Moshi,
    private val config: ZendeskComponentConfig
) {
    /**
     * A Map<String, Any?> adapter keeps parsing loose: unknown keys are ignored and wrong types
     * are caught by the safe casts below.
     */
    private val adapter = moshi.adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    )

    suspend fun getSettings(): MessagingSettings {
        // use closes the response body even if parsing throws; string() reads the body whole.
        val json = api.getSettings(config.channelKey.channelKey).use { adapter.fromJson(it.string()) }
            ?: throw ZendeskError.SettingsFailed("Empty settings")
        // integration_id is the only required field; a missing or non-string title or description
        // becomes "", and a colour stays null, e.g. {"integration_id":"abc","primary_color":7}
        // gives a null primary colour.
        val integrationId = json["integration_id"] as? String ?: throw ZendeskError.SettingsFailed("No integration_id in settings")
        return MessagingSettings(
            integrationId,
            json["title"] as? String ?: "",
            json["description"] as? String ?: "",
            json["primary_color"] as? String,
            json["message_color"] as? String,
            json["action_color"] as? String
        )
    }
}
