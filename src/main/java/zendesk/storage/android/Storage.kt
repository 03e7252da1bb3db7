/*
 * Key-value store interface; create() backs each storage type with its own private preferences
 * file named after the namespace.
 */
package zendesk.storage.android

import android.content.Context
import zendesk.storage.android.internal.SharedPreferencesStorage

/**
 * A small key-value store of the SDK.
 */
interface Storage {
    fun <T : Any> get(key: String, type: Class<T>): T?
    fun <T : Any> set(key: String, value: T?, type: Class<T>)
    fun clear()

    companion object {
        // Two storage types with the same namespace share one file.
        fun create(context: Context, storageType: StorageType): Storage = SharedPreferencesStorage(
            context.getSharedPreferences("zendesk.storage.${storageType.namespace}", Context.MODE_PRIVATE),
            storageType
        )
    }
}
