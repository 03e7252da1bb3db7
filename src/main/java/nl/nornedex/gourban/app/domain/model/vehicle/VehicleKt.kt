/*
 * Maps each vehicle type to a drawable icon, a title string resource and an optional map filter.
 * Each mapping is a when expression over the enum with no else branch, so adding a VehicleType
 * value fails to compile until it is mapped here.
 */
package nl.nornedex.gourban.app.domain.model.vehicle

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.ui.map.VehicleFilter

fun VehicleType.toVehicleTypeIcon(): Int {
    return when (this) {
        VehicleType.SCOOTER -> R.drawable.scooter_with_background
        VehicleType.SCOOTER_45 -> R.drawable.scooter_with_background
        VehicleType.MOPED -> R.drawable.scooter_with_background
        VehicleType.E_BIKE -> R.drawable.bike_with_background
        VehicleType.CAR -> R.drawable.car_with_background
        // UNKNOWN falls back to the scooter icon, as it does for the title below.
        VehicleType.UNKNOWN -> R.drawable.scooter_with_background
    }
}

fun VehicleType.toVehicleTitle(): Int {
    return when (this) {
        VehicleType.SCOOTER -> R.string.vehicle_type_scooter
        VehicleType.SCOOTER_45 -> R.string.vehicle_type_scooter45
        VehicleType.MOPED -> R.string.vehicle_type_moped
        VehicleType.E_BIKE -> R.string.vehicle_type_bike
        VehicleType.CAR -> R.string.vehicle_type_car
        VehicleType.UNKNOWN -> R.string.vehicle_type_scooter
    }
}

fun VehicleType.toVehicleFilter(): VehicleFilter? {
    return when (this) {
        // SCOOTER, SCOOTER_45 and MOPED all share the SCOOTERS filter.
        VehicleType.SCOOTER -> VehicleFilter.SCOOTERS
        VehicleType.SCOOTER_45 -> VehicleFilter.SCOOTERS
        VehicleType.MOPED -> VehicleFilter.SCOOTERS
        VehicleType.E_BIKE -> VehicleFilter.E_BIKES
        VehicleType.CAR -> VehicleFilter.CARS
        // Only UNKNOWN maps to null, so callers must handle a missing filter.
        VehicleType.UNKNOWN -> null
    }
}
