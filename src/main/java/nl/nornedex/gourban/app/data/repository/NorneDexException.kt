package nl.nornedex.gourban.app.data.repository

/**
 * An error the backend answered with its own code, e.g. "U306", and message.
 */
open class NorneDexException(
    val errorCode: String,
    val errorMessage: String,
) : Exception(errorMessage)
