/*
 * Distinguishes personal rentals from business rentals.
 */
package nl.nornedex.gourban.app.domain.model.rental

enum class RentalType {
    PERSONAL,
    BUSINESS,
}
