/*
 * Carries a rental's price breakdown as gross and net amounts for driving, parking, reservation,
 * rebates and totals, plus tax.
 */
package nl.nornedex.gourban.app.domain.model.rental

/**
 * Every amount is nullable, so an absent value stays null rather than becoming zero.
 */
data class Price(
    val nonRebatablePriceGross: Double?,
    val nonRebatablePriceNet: Double?,
    val priceForDrivingGross: Double?,
    val priceForDrivingNet: Double?,
    val priceForParkingGross: Double?,
    val priceForParkingNet: Double?,
    val priceForReservationGross: Double?,
    val priceForReservationNet: Double?,
    val priceGross: Double?,
    val priceNet: Double?,
    val rebatablePriceGross: Double?,
    val rebatableSumGross: Double?,
    val rebatableSumNet: Double?,
    val rebateGross: Double?,
    val rebateNet: Double?,
    val sumGross: Double?,
    val sumNet: Double?,
    val tax: Double?
)
