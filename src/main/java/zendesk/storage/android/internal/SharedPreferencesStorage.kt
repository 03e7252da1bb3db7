/*
 * Keeps every value as a string in SharedPreferences: primitives by toString and parsing, other
 * types through the Complex serializer.
 */
package zendesk.storage.android.internal

import android.content.SharedPreferences
import zendesk.storage.android.Storage
import zendesk.storage.android.StorageType

internal class SharedPreferencesStorage(
    private val preferences: SharedPreferences,
    private val storageType: StorageType
) : Storage {

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> get(key: String, type: Class<T>): T? {
        // Returns null when the key is absent; the primitive branches parse the string back, e.g.
        // "42" read as Integer gives 42 and "x" gives null.
        val text = preferences.getString(key, null) ?: return null
        return when (type) {
            String::class.java -> text
            java.lang.Integer::class.java -> text.toIntOrNull()
            java.lang.Long::class.java -> text.toLongOrNull()
            // Strict parsing accepts only "true" and "false"; with a Basic type, any other class
            // gives null.
            java.lang.Boolean::class.java -> text.toBooleanStrictOrNull()
            else -> (storageType as? StorageType.Complex)?.serializer?.deserialize(text, type)
        } as T?
    }

    override fun <T : Any> set(key: String, value: T?, type: Class<T>) {
        val text = when {
            // Null removes the entry, since putString with null deletes the key.
            value == null -> null
            // Kotlin Int, Long and Boolean match the boxed values here.
            value is String || value is Int || value is Long || value is Boolean -> value.toString()
            storageType is StorageType.Complex -> storageType.serializer.serialize(value, type)
            else -> throw IllegalArgumentException("${type.name} needs a Complex storage type")
        }
        // apply() updates memory at once and writes to disk later, returning no result.
        preferences.edit().putString(key, text).apply()
    }

    override fun clear() {
        // Empties the whole preferences file of this namespace.
        preferences.edit().clear().apply()
    }
}
