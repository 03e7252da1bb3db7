/*
 * Exception whose message is message followed by sourceKey, by default "Map source is null,
 * source: no source specified".
 */
package nl.nornedex.gourban.app.utils.error

class MapSourceException(
    message: String? = "Map source is null, source: ",
    sourceKey: String? = "no source specified",
    cause: Throwable? = null
) : Exception(message + sourceKey, cause) {
    constructor(cause: Throwable) : this(null, null, cause)
}
