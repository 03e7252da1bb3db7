/*
 * Vehicle kinds; UNKNOWN covers category names that match no known prefix.
 */
package nl.nornedex.gourban.app.domain.model.vehicle

enum class VehicleType {
    SCOOTER,
    SCOOTER_45,
    MOPED,
    E_BIKE,
    CAR,
    UNKNOWN
}
