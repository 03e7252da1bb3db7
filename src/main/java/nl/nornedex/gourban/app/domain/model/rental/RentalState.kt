/*
 * Lists the states a rental can take, including an UNKNOWN value.
 */
package nl.nornedex.gourban.app.domain.model.rental

enum class RentalState {
    RESERVATION,
    ACTIVE,
    EXPIRED,
    ENDED,
    CANCELLED,
    ENDED_NO_MOVEMENT,
    UNKNOWN,
}
