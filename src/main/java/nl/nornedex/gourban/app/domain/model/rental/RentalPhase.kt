/*
 * Pairs a ride state with the time a rental entered it.
 */
package nl.nornedex.gourban.app.domain.model.rental

import java.time.ZonedDateTime

data class RentalPhase(
    val state: ActiveRideState,
    val startTime: ZonedDateTime,
)
