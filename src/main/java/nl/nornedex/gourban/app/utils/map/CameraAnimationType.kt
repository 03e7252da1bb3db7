/*
 * Names the two styles a map camera move can take.
 */
package nl.nornedex.gourban.app.utils.map

enum class CameraAnimationType {
    FLY,
    EASE,
}
