// Stand-in for the support-chat service the zendesk SDK part talks to: the channel settings (built
// from the channel key as given, never decoded) and the page-view events, which are kept in memory.
package stubs.backend

import java.security.MessageDigest
import java.util.Collections
import java.util.WeakHashMap
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

private val pageViewsByStore: MutableMap<Store, MutableList<Pair<String, JsonObject>>> = Collections.synchronizedMap(WeakHashMap())

/** Page views received, as (integration id, body), oldest first. */
val Store.pageViews: MutableList<Pair<String, JsonObject>> get() = pageViewsByStore.getOrPut(this) { mutableListOf() }

/** The integration id the settings answer gives for a channel key. */
fun integrationId(channelKey: String): String =
    MessageDigest.getInstance("SHA-256").digest(channelKey.toByteArray()).take(12).joinToString("") { "%02x".format(it) }

fun Router.supportChatRoutes(store: Store) {
    get("mobile_sdk_api/settings", Auth.NONE) { c ->
        val key = c.q("channel_key")?.takeIf { it.isNotBlank() } ?: fail(400, "BAD_REQUEST", "channel_key is required")
        // Title, description and colours are the same fixed values for every channel key, whereas
        // the real service answers with what is configured for that channel.
        Reply(200, BackendServer.JSON, j(mapOf("integration_id" to integrationId(key), "title" to "Support",
            "description" to "We usually answer within a few minutes", "primary_color" to "#00A86B",
            "message_color" to "#00A86B", "action_color" to "#00A86B")).toString())
    }
    post("mobile_sdk_api/integrations/{id}/pageviews", Auth.NONE) { c ->
        val body = runCatching { Json.parseToJsonElement(String(c.body)).jsonObject }.getOrElse { fail(400, "BAD_REQUEST", "Body is not a JSON object") }
        store.pageViews += c.p("id") to body
        Reply(204, BackendServer.JSON, "")
    }
}
