/*
 * Converts a network rental record into the domain Rental by parsing timestamps, resolving enum
 * names and mapping nested price, feedback, rebate, phase and vehicle data. The caller supplies
 * the vehicle categories, which go on to the vehicle mapper.
 */
package nl.nornedex.gourban.app.data.repository.rental

import java.time.ZonedDateTime

import nl.nornedex.gourban.app.data.network.model.rental.RentalDTO
import nl.nornedex.gourban.app.data.repository.vehicle.toDomain
import nl.nornedex.gourban.app.domain.model.rental.ActiveRideState
import nl.nornedex.gourban.app.domain.model.rental.Price
import nl.nornedex.gourban.app.domain.model.rental.Rental
import nl.nornedex.gourban.app.domain.model.rental.RentalFeedback
import nl.nornedex.gourban.app.domain.model.rental.RentalPhase
import nl.nornedex.gourban.app.domain.model.rental.RentalRebate
import nl.nornedex.gourban.app.domain.model.rental.RentalType
import nl.nornedex.gourban.app.domain.model.rental.toRentalState
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleCategory

fun RentalDTO.toDomain(vehicleCategories: List<VehicleCategory>): Rental {
    val state = this.state.toRentalState()
    // startTime is required and parsed with no fallback, so a malformed timestamp throws
    // DateTimeParseException; endTime is parsed only when present.
    val startTime = ZonedDateTime.parse(this.startTime)
    val endTime = this.endTime?.let { ZonedDateTime.parse(it) }
    val vehicle = this.vehicle?.toDomain(vehicleCategories)
    // The raw string must equal a constant name exactly and with the same case, so a lowercase
    // spelling or a null value becomes UNKNOWN.
    val activeRideState =
        ActiveRideState.values().firstOrNull { it.name == this.activeState } ?: ActiveRideState.UNKNOWN
    val phases = this.phases?.map {
        // Each phase gets the same name lookup with the UNKNOWN fallback; a null phases list stays
        // null rather than becoming empty.
        val rideState = ActiveRideState.values().firstOrNull { rideState -> rideState.name == it.state } ?: ActiveRideState.UNKNOWN
        RentalPhase(rideState, ZonedDateTime.parse(it.startTime))
    }
    // Unlike the ride state, an unrecognised type has no fallback and yields null.
    val rentalType = RentalType.values().firstOrNull { it.name == this.type }
    // Price fields are passed by position, so their order must match the Price constructor's
    // parameter order.
    val price = this.price?.let {
        Price(
            it.nonRebatablePriceGross,
            it.nonRebatablePriceNet,
            it.priceForDrivingGross,
            it.priceForDrivingNet,
            it.priceForParkingGross,
            it.priceForParkingNet,
            it.priceForReservationGross,
            it.priceForReservationNet,
            it.priceGross,
            it.priceNet,
            it.rebatablePriceGross,
            it.rebatableSumGross,
            it.rebatableSumNet,
            it.rebateGross,
            it.rebateNet,
            it.sumGross,
            it.sumNet,
            it.tax
        )
    }
    val feedback = this.feedback?.let { RentalFeedback(it.rating, it.ratingDescription) }
    // Rebates, like price and feedback, stay null when the DTO omits them.
    val rebates = this.appliedRebates?.map { RentalRebate(it.name, it.amountNet, it.amountGross) }

    return Rental(
        id = this.id,
        state = state,
        startTime = startTime,
        endTime = endTime,
        vehicle = vehicle,
        activeState = activeRideState,
        phases = phases,
        type = rentalType,
        price = price,
        currency = this.currency,
        startAddress = this.startAddress,
        co2SavedInG = this.co2SavedInG,
        startKilometers = this.startKilometers,
        endKilometers = this.endKilometers,
        feedback = feedback,
        appliedRebates = rebates
    )
}
