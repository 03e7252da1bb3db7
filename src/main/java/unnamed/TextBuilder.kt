/*
 * Exposes StringBuilder creation as a static call usable from Java.
 */
package unnamed

object TextBuilder {
    /**
     * A builder already holding start, to append to.
     */
    @JvmStatic
    fun builderOf(start: String): StringBuilder = StringBuilder(start)
}
