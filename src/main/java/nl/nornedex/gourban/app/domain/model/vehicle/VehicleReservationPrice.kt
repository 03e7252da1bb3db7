/*
 * Reservation pricing expressed as a list of reservation intervals.
 */
package nl.nornedex.gourban.app.domain.model.vehicle

data class VehicleReservationPrice(
    val interval: List<ReservationInterval>,
)
