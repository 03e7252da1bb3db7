/*
 * Holds vehicle pricing decoded with kotlinx.serialization, one nested class per charge kind;
 * every field defaults to null, so absent keys decode to null.
 */
package nl.nornedex.gourban.app.data.network.model.vehicle

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class PricingDTO(
    val driving: Driving? = null,
    val parking: Parking? = null,
    val unlock: Unlock? = null,
    val insurance: Insurance? = null,
    val reservation: Reservation? = null,
    val discount: Discount? = null
) {
    /**
     * Each amount arrives as both a number and a string, decoded separately; nothing here checks
     * that they agree.
     */
    @Serializable
    data class Driving(
        val gross: Double? = null,
        val grossString: String? = null,
        val net: Double? = null,
        val netString: String? = null,
        val timeUnit: String? = null
    )

    @Serializable
    data class Parking(
        val gross: Double? = null,
        val grossString: String? = null,
        val net: Double? = null,
        val netString: String? = null,
        val timeUnit: String? = null
    )

    @Serializable
    data class Insurance(
        val gross: Double? = null,
        val grossString: String? = null,
        val net: Double? = null,
        val netString: String? = null,
        val timeUnit: String? = null
    )

    /**
     * Unlock has no timeUnit, unlike Driving, Parking and Insurance.
     */
    @Serializable
    data class Unlock(
        val gross: Double? = null,
        val grossString: String? = null,
        val net: Double? = null,
        val netString: String? = null
    )

    /**
     * interval stays a raw JsonObject, so its keys are not checked when decoding and readers must
     * look them up by name.
     */
    @Serializable
    data class Reservation(
        val interval: JsonObject? = null
    )

    /**
     * No range is enforced on discountPercentage here.
     */
    @Serializable
    data class Discount(
        val discountPercentage: Double? = null
    )
}
