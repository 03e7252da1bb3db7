/*
 * Lists the four vehicle filter options, one of them a discount filter.
 */
package nl.nornedex.gourban.app.presentation.ui.map

enum class VehicleFilter {
    SCOOTERS,
    E_BIKES,
    CARS,
    DISCOUNT
}
