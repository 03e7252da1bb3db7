/*
 * Enumerates the ten states the map screen can be in.
 */
package nl.nornedex.gourban.app.presentation.ui.map

enum class MapState {
    NONE,
    DEFAULT,
    LOADING,
    VEHICLE_DETAILED,
    UNAUTHORIZED,
    REGISTRATION_INCOMPLETE,
    RESERVED,
    ACTIVE_RIDE,
    PARKED,
    STATION_DETAILED
}
