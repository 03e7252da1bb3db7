/*
 * Holds remaining credit value in both net and gross amounts.
 */
package nl.nornedex.gourban.app.data.network.model.user

import kotlinx.serialization.Serializable

@Serializable
data class CreditsDTO(
    val remainingValueNet: Double,
    val remainingValueGross: Double
)
