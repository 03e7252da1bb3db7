/*
 * Converts branches into map features and android Locations, and picks the usable branch nearest a
 * point using Location.distanceTo, which measures in metres.
 */
package nl.nornedex.gourban.app.utils.map

import android.location.Location

import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point

import nl.nornedex.gourban.app.domain.model.branch.Branch
import nl.nornedex.gourban.app.domain.model.branch.BranchState

/**
 * Returns the nearest operational [Branch] that has types and a branch image,
 * as long as it lies within 10 km of [point].
 */
fun List<Branch>.getNearestBranch(
    point: Point,
): Branch? {
    // Branches are dropped unless operational, typed and with a non-blank image. Null comes back
    // if none is under 10000 m. Example: kept branches at 3 km and 12 km give the 3 km one.
    return this
        .filter { branch -> branch.state == BranchState.OPERATIONAL }
        .filter { branch -> branch.types.isNotEmpty() }
        .filterNot { branch -> branch.branchProperties?.branchImage.isNullOrBlank() }
        .asSequence()
        .map { branch ->
            val distance = point.toLocation().distanceTo(branch.toLocation())
            branch to distance
        }
        // only branches within 10 km
        .filter { it.second < 10000f }
        .sortedWith(compareBy { it.second })
        .firstOrNull()?.first
}

fun Branch.toFeature(): Feature {
    val point = this.position.toPoint()

    // The feature keeps the branch id and its coordinates as properties under city_marker_* keys.
    return Feature.fromGeometry(point).apply {
        addStringProperty("city_marker_key", id.toString())
        addNumberProperty("city_marker_longitude", point.longitude())
        addNumberProperty("city_marker_latitude", point.latitude())
    }
}

fun Branch.toLocation(): Location {
    return Location("").apply {
        // Index 0 of the position coordinates is read as longitude and index 1 as latitude.
        longitude = position.coordinates[0].toDouble()
        latitude = position.coordinates[1].toDouble()
    }
}
