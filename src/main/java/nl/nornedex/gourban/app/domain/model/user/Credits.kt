/*
 * Pairs remaining net and gross credit values, with no derived fields.
 */
package nl.nornedex.gourban.app.domain.model.user

data class Credits(
    val remainingValueNet: Double,
    val remainingValueGross: Double
)
