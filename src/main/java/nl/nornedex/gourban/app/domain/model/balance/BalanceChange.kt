package nl.nornedex.gourban.app.domain.model.balance

import nl.nornedex.gourban.app.domain.model.vehicle.VehicleType
import java.time.ZonedDateTime
import java.time.format.TextStyle
import java.util.Locale

/**
 * A data class representing a change in the user's balance.
 *
 * @property value The value of the balance change.
 * @property type The type of balance change, represented by a [BalanceChangeType] enum.
 * @property vehicleCategoryId The ID of the vehicle category associated with the balance change,
 * or `null` if not applicable.
 * @property vehicleType The type of vehicle associated with the balance change,
 * represented by a [VehicleType] enum, or `null` if not applicable.
 * @property createdAt The date and time when the balance change was created.
 * @property description A description of the balance change.
 * @property currency The currency used for the balance change.
 * @property voucherCode The code of the voucher used for the balance change,
 * or `null` if not applicable.
 */
data class BalanceChange(
    val value: Double,
    val type: BalanceChangeType,
    val vehicleCategoryId: Int?,
    val vehicleType: VehicleType?,
    val createdAt: ZonedDateTime,
    val description: String?,
    val currency: String,
    val voucherCode: String?
) {
    /**
     * Computed once at construction from the default locale, e.g. a March 2024 entry gives "March
     * 2024" in English and "Maart 2024" in Dutch, where month names start lowercase.
     */
    val monthYearString: String = createdAt.month.getDisplayName(
            TextStyle.FULL,
            Locale.getDefault()
    ).replaceFirstChar {
        // Only a lowercase first letter is titlecased; any other first character is kept as is.
        if (it.isLowerCase()) {
            it.titlecase(
                    Locale.getDefault()
            )
        } else {
            it.toString()
        }
    } + " " + createdAt.year
}
