/*
 * Dagger providers for the messaging screen, whose generated factories ConversationActivity calls
 * directly. They chain a JSON serializer into a Complex storage type, build a Storage and a
 * MessagingStorage on it, and derive a ColorTheme from the channel's colour strings.
 */
package zendesk.messaging.android.internal.conversationscreen.di

import android.content.Context
import android.graphics.Color
import dagger.Module
import dagger.Provides
import zendesk.android.messaging.model.ColorTheme
import zendesk.android.messaging.model.MessagingSettings
import zendesk.messaging.android.internal.CoroutinesDispatcherProvider
import zendesk.messaging.android.internal.conversationscreen.cache.MessagingStorage
import zendesk.messaging.android.internal.conversationscreen.cache.MessagingStorageSerializer
import zendesk.storage.android.Storage
import zendesk.storage.android.StorageType

@Module
internal class ConversationScreenModule {

    @Provides
    fun providesMessagingStorageSerializer() = MessagingStorageSerializer()

    /**
     * The namespace picks the preferences file through Storage.create, so changing it leaves
     * stored conversations behind in the old file.
     */
    @Provides
    fun providesStorageType(serializer: MessagingStorageSerializer): StorageType =
        StorageType.Complex("messaging", serializer)

    @Provides
    fun providesStorage(context: Context, storageType: StorageType): Storage = Storage.create(context, storageType)

    @Provides
    fun providesMessagingStorage(dispatcherProvider: CoroutinesDispatcherProvider, storage: Storage) =
        MessagingStorage(dispatcherProvider, storage)

    /**
     * The channel's colours; a missing or unreadable one falls back to the platform's dark grey.
     */
    @Provides
    fun providesColorTheme(context: Context, settings: MessagingSettings): ColorTheme {
        val fallback = context.getColor(android.R.color.darker_gray)
        val primary = parse(settings.primaryColor) ?: fallback
        // Message and action colours fall back to the primary colour, not the grey, e.g. only
        // primary "#336699" set gives all three that same value.
        val message = parse(settings.messageColor) ?: primary
        val action = parse(settings.actionColor) ?: primary
        return ColorTheme(primary, onColor(primary), message, onColor(message), action, onColor(action))
    }

    /**
     * Color.parseColor throws on a bad string such as "#12"; runCatching turns that into null.
     */
    private fun parse(color: String?): Int? = color?.let { runCatching { Color.parseColor(it) }.getOrNull() }

    /**
     * Weighted channel sum with weights totalling 1000, so the threshold equals an average of 150
     * out of 255; white scores 255000 and gets black text, while pure red scores 76245 and gets
     * white.
     */
    private fun onColor(color: Int): Int =
        if (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 150_000) Color.BLACK else Color.WHITE
}
