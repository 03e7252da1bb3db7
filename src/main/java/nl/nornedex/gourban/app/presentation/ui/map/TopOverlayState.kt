/*
 * Names the states of the map's top overlay, with NONE meaning none is shown.
 */
package nl.nornedex.gourban.app.presentation.ui.map

enum class TopOverlayState {
    NONE,
    FILTERS,
    NO_VEHICLES_NEARBY,
    DRIVERS_LICENSE_ERROR
}
