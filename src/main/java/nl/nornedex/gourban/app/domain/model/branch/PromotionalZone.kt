/*
 * Holds one promotional zone of a branch: its BusinessArea geofence, its zone type, and a nullable
 * recurrence start, duration, discount and rental rebate.
 */
package nl.nornedex.gourban.app.domain.model.branch

data class PromotionalZone(val type : String, val branchId : Int, val code : String, val description: String, val geoFence : BusinessArea, val zoneType : PromotionalZoneType, val recurrenceStartTime : String?, val durationInMinutes : Int?, val discount : Double?, val rentalRebate : Double?)
