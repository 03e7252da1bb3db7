/*
 * Names the three kinds of vehicle a registration can be for.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters

enum class RegistrationVehicleType {
    E_BIKE,
    SCOOTER,
    CAR
}
