/*
 * Wraps a list of coordinate numbers as one position value.
 */
package nl.nornedex.gourban.app.domain.model

data class Position(
    val coordinates: List<Double>,
)
