/*
 * Serializable rating payload: the numeric rating may be null, but the description text is
 * required.
 */
package nl.nornedex.gourban.app.data.network.model.rental.rating

import kotlinx.serialization.Serializable

@Serializable
data class RatingRequestDTO(
    val rating: Int?,
    val ratingDescription: String
)
