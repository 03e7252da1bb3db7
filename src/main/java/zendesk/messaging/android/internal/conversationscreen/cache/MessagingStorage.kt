/*
 * Reads a single stored Conversation and appends to it under one key, with both calls moved to the
 * provider's IO dispatcher.
 */
package zendesk.messaging.android.internal.conversationscreen.cache

import kotlinx.coroutines.withContext
import zendesk.messaging.android.internal.CoroutinesDispatcherProvider
import zendesk.storage.android.Storage

/**
 * received is in milliseconds; fromUser picks the side and colours on screen.
 */
internal data class Message(val id: String, val fromUser: Boolean, val text: String, val received: Long)

internal data class Conversation(val messages: List<Message>)

/**
 * Keeps the conversation shown by the messaging screen.
 */
internal class MessagingStorage(
    private val dispatcherProvider: CoroutinesDispatcherProvider,
    private val storage: Storage
) {

    suspend fun getConversation(): Conversation = withContext(dispatcherProvider.io()) {
        // An empty conversation is returned when nothing is stored yet, so callers never see null.
        storage.get(KEY, Conversation::class.java) ?: Conversation(emptyList())
    }

    suspend fun addMessage(message: Message): Conversation = withContext(dispatcherProvider.io()) {
        // Appends at the end and writes the whole list back, e.g. two stored messages plus one
        // gives three, written and returned.
        Conversation(getConversation().messages + message).also { storage.set(KEY, it, Conversation::class.java) }
    }

    private companion object {
        const val KEY = "conversation"
    }
}
