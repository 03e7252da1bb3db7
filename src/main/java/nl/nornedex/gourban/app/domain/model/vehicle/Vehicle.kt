/*
 * Describes one vehicle with its identity, charge, position, type and category, plus separate
 * driving, parking, unlock and optional reservation prices.
 */
package nl.nornedex.gourban.app.domain.model.vehicle

import com.mapbox.geojson.Point

/**
 * The position is a Mapbox GeoJSON Point, so its coordinates are ordered longitude, then latitude.
 */
data class Vehicle(
    val id: Int?,
    val code: String,
    val licensePlate: String,
    val stateOfCharge: String?,
    val remainingKilometers: Int?,
    val position: Point?,
    val branchId: Int?,
    val vehicleType: VehicleType,
    val vehicleCategory: VehicleCategory,
    val discounted: Boolean,
    val drivingPrice: VehicleDrivingPrice,
    val parkingPrice: VehicleParkingPrice,
    val unlockPrice: VehicleUnlockPrice,
    val reservationPrice: VehicleReservationPrice?,
    val currency: String?,
    val discount: Int?,
)
