@file:JvmName("RentalKt")

package nl.nornedex.gourban.app.domain.model.rental

import java.time.ZonedDateTime

import nl.nornedex.gourban.app.utils.time.getMillisBetween
import nl.nornedex.gourban.app.utils.time.getMillisSince

fun String.toRentalState(): RentalState {
    // Matching is exact and case-sensitive; any other string, including an empty one, maps to
    // UNKNOWN.
    return when (this) {
        "RESERVATION" -> RentalState.RESERVATION
        "ENDED" -> RentalState.ENDED
        "CANCELLED" -> RentalState.CANCELLED
        "EXPIRED" -> RentalState.EXPIRED
        "ENDED_NO_MOVEMENT" -> RentalState.ENDED_NO_MOVEMENT
        "ACTIVE" -> RentalState.ACTIVE
        else -> RentalState.UNKNOWN
    }
}

/**
 * Gets the start time of the last parking phase in this list of phases,
 * or null if no parking state was found.
 */
fun List<RentalPhase>.getCurrentParkingStartTime(): ZonedDateTime? {
    // Searches from the end, so with several parking phases the latest one wins.
    return this.findLast { it.state == ActiveRideState.PARKING }?.startTime
}

/**
 * Gets the time spent in phases with the given state.
 * @return Number of milliseconds spent.
 */
fun List<RentalPhase>.getPhaseTime(state: ActiveRideState): Double {
    var timeSpentMillis = 0.0
    // A phase lasts until the next phase starts, so the list must be ordered by start time.
    this.forEachIndexed { index, it ->
        if (it.state == state) {
            // The last phase is still running and is measured up to the current time.
            timeSpentMillis += if (index+1 == this.size) {
                it.startTime.getMillisSince()
            } else {
                it.startTime.getMillisBetween(this[index+1].startTime)
            }
        }
    }
    return timeSpentMillis
}

/**
 * Gets the time spent in phases with the given state.
 * @param endTime The rental's end time. Used to calculate duration of the last phase.
 * @return Number of milliseconds spent.
 */
fun List<RentalPhase>.getPhaseTimeEnded(state: ActiveRideState, endTime: ZonedDateTime): Double {
    var timeSpentMillis = 0.0
    this.forEachIndexed { index, it ->
        if (it.state == state) {
            timeSpentMillis += if (index+1 == this.size) {
                // Unlike getPhaseTime, the last phase is closed at the rental's end time rather
                // than now.
                it.startTime.getMillisBetween(endTime)
            } else {
                it.startTime.getMillisBetween(this[index+1].startTime)
            }
        }
    }
    return timeSpentMillis
}
