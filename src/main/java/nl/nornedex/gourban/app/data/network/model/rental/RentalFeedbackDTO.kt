package nl.nornedex.gourban.app.data.network.model.rental

import kotlinx.serialization.Serializable

@Serializable
data class RentalFeedbackDTO(
    val rating: Int? = null,
    val ratingDescription: String? = null,
)
