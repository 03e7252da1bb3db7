/*
 * Copies the vararg array into a new read-only List.
 */
package unnamed

object ListFactory {
    fun <T> listOf(vararg items: T): List<T> = items.toList()
}
