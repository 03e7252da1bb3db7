/*
 * Lists the vehicle kinds, with discounted variants, that DetailedVehicleMarkerView can draw.
 */
package nl.nornedex.gourban.app.presentation.components.marker

enum class DetailedVehicleMarkerType {
    SCOOTER,
    SCOOTER_DISCOUNTED,
    SCOOTER_45,
    SCOOTER_45_DISCOUNTED,
    MOPED,
    MOPED_DISCOUNTED,
    E_BIKE,
    E_BIKE_DISCOUNTED,
    CAR,
    CAR_DISCOUNTED,
    UNKNOWN,
}
