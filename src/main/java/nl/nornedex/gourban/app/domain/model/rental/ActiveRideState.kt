/*
 * States an active ride can be in, with an UNKNOWN fallback.
 */
package nl.nornedex.gourban.app.domain.model.rental

enum class ActiveRideState {
    DRIVING,
    PARKING,
    UNKNOWN
}
