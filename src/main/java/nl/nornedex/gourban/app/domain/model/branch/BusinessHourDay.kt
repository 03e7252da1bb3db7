/*
 * Pairs a weekday with its slots; slot is a var, so reassigning it changes equality and hash code.
 */
package nl.nornedex.gourban.app.domain.model.branch

import java.time.DayOfWeek

data class BusinessHourDay(
    val day: DayOfWeek,
    var slot: List<Slot>
)
