/*
 * Holds a latitude/longitude pair, measures distances through Location.distanceBetween, and
 * converts Android Location and GeoJSON Position values into it.
 */
package nl.nornedex.gourban.app.domain.model

import android.location.Location

/** A point on earth in degrees. */
data class LatLng(val latitude: Double, val longitude: Double) {
    /** Distance to [other] in metres. */
    fun distanceTo(other: LatLng): Float =
        FloatArray(1).also { Location.distanceBetween(latitude, longitude, other.latitude, other.longitude, it) }[0]
}

/**
 * Copies only the two coordinates; altitude, accuracy and time are dropped.
 */
fun Location.toLatLng() = LatLng(latitude, longitude)

/** Positions are GeoJSON: longitude first. */
fun Position.toLatLng() = LatLng(coordinates[1], coordinates[0])
