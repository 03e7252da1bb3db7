/*
 * Holds optional feedback on a rental: a rating and its description.
 */
package nl.nornedex.gourban.app.domain.model.rental

data class RentalFeedback(
    val rating: Int?,
    val ratingDescription: String?
)
