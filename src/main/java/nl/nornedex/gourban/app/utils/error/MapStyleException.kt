/*
 * Exception defaulting its message to "Map style is null", cause optional.
 */
package nl.nornedex.gourban.app.utils.error

class MapStyleException(
    message: String? = "Map style is null",
    cause: Throwable? = null
) : Exception(message, cause) {
    constructor(cause: Throwable) : this(null, cause)
}
