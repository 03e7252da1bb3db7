package nl.nornedex.gourban.app.domain.model.rental

import java.time.ZonedDateTime
import java.time.format.TextStyle
import java.util.Locale

import nl.nornedex.gourban.app.domain.model.vehicle.Vehicle
import nl.nornedex.gourban.app.utils.roundOffDecimal

/**
 * Represents a rental.
 * @param startTime Time the rental started.
 * @param endTime Time the rental ended, or null if it has not yet ended or unknown.
 * @param startKilometers Kilometers driven when the rental started, or null if unknown.
 * @param endKilometers Kilometers driven when the rental ended, or null if unknown.
 */
data class Rental(
    val id: Int,
    val state: RentalState,
    val startTime: ZonedDateTime,
    val endTime: ZonedDateTime? = null,
    val vehicle: Vehicle?,
    val activeState: ActiveRideState?,
    val phases: List<RentalPhase>? = null,
    val type: RentalType?,
    val price: Price?,
    val currency: String?,
    val startAddress: String?,
    val co2SavedInG: Double?,
    val startKilometers: Double?,
    val endKilometers: Double?,
    val feedback: RentalFeedback?,
    val appliedRebates: List<RentalRebate>?,
) {
    /**
     * Null when either odometer reading is missing; otherwise the end minus start reading, rounded
     * by roundOffDecimal, e.g. 1250.0 and 1262.5 give the rounded 12.5.
     */
    val totalDistanceKm: String? =
        if (endKilometers == null) null
        else if (startKilometers == null) null
        else (endKilometers - startKilometers).roundOffDecimal()

    val monthYearString: String

    /**
     * Computed once at construction from the default locale, so a later locale change does not
     * update it.
     */
    init {
        var month = startTime.month.getDisplayName(
            TextStyle.FULL,
            Locale.getDefault()
        )
        // Only a lowercase first letter is title-cased, so a name like "januari" becomes "Januari"
        // and one already capitalised stays as is.
        if (month.isNotEmpty()) {
            month = month.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
            }
        }
        // For example a start in March 2024 under an English locale gives "March 2024".
        monthYearString = "$month ${startTime.year}"
    }
}
