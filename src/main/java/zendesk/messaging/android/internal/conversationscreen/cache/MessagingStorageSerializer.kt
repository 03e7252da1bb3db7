/*
 * Maps a Conversation to JSON of the form {"messages":[{"id","fromUser","text","received"}]} and
 * back again.
 */
package zendesk.messaging.android.internal.conversationscreen.cache

import org.json.JSONArray
import org.json.JSONObject
import zendesk.storage.android.Serializer

/**
 * Writes a Conversation as JSON; other types are not stored.
 */
internal class MessagingStorageSerializer : Serializer {

    override fun <T : Any> serialize(value: T, type: Class<T>): String {
        // The cast throws ClassCastException for any other type, so only a Conversation can be
        // written through this serializer.
        val conversation = value as Conversation
        val messages = JSONArray()
        conversation.messages.forEach {
            messages.put(JSONObject().put("id", it.id).put("fromUser", it.fromUser).put("text", it.text).put("received", it.received))
        }
        return JSONObject().put("messages", messages).toString()
    }

    override fun <T : Any> deserialize(text: String, type: Class<T>): T? {
        // Any other requested type gives null, which Storage.get returns as if nothing were
        // stored.
        if (type != Conversation::class.java) return null
        val messages = JSONObject(text).getJSONArray("messages")
        val conversation = Conversation((0 until messages.length()).map {
            val m = messages.getJSONObject(it)
            // getString, getBoolean and getLong throw JSONException when a key is missing, so one
            // bad entry fails the whole read.
            Message(m.getString("id"), m.getBoolean("fromUser"), m.getString("text"), m.getLong("received"))
        })
        // The cast only confirms the type match checked above.
        return type.cast(conversation)
    }
}
