/*
 * Holds a rental's price breakdown, with gross and net amounts for driving, parking, reservation,
 * rebates and totals, plus tax, decoded via kotlinx.serialization.
 */
package nl.nornedex.gourban.app.data.network.model.rental

import kotlinx.serialization.Serializable

@Serializable
data class PriceDTO(
    val nonRebatablePriceGross: Double? = null,
    val nonRebatablePriceNet: Double? = null,
    val priceForDrivingGross: Double? = null,
    val priceForDrivingNet: Double? = null,
    val priceForParkingGross: Double? = null,
    val priceForParkingNet: Double? = null,
    val priceForReservationGross: Double? = null,
    val priceForReservationNet: Double? = null,
    val priceGross: Double? = null,
    val priceNet: Double? = null,
    val rebatablePriceGross: Double? = null,
    val rebatableSumGross: Double? = null,
    val rebatableSumNet: Double? = null,
    val rebateGross: Double? = null,
    val rebateNet: Double? = null,
    val sumGross: Double? = null,
    val sumNet: Double? = null,
    val tax: Double? = null,
)
