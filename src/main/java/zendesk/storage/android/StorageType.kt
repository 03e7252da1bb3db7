/*
 * Names a storage namespace and, for Complex, the serializer used for non-primitive values.
 */
package zendesk.storage.android

/**
 * Basic keeps strings and primitives only; Complex also keeps other types through its serializer.
 */
sealed interface StorageType {
    val namespace: String

    data class Basic(override val namespace: String) : StorageType

    data class Complex(override val namespace: String, val serializer: Serializer) : StorageType
}

/**
 * Turns values to and from the single string kept for each key.
 */
interface Serializer {
    fun <T : Any> serialize(value: T, type: Class<T>): String
    fun <T : Any> deserialize(text: String, type: Class<T>): T?
}
