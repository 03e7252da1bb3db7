/*
 * Stores coordinates as four levels of nested lists of doubles.
 */
package nl.nornedex.gourban.app.domain.model.branch

data class BusinessArea(
    val coordinates: List<List<List<List<Double>>>>
)
