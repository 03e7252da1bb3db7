package nl.nornedex.gourban.app.data.network.model.vehicle

/**
 * Holds two strings, a name and a code, with no serialization annotation.
 */
data class PartDTO(
    val name: String,
    val code: String
)
