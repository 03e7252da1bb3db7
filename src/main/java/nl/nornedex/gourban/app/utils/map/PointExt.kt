/*
 * Copies a Mapbox Point's coordinates into a new Android Location.
 */
package nl.nornedex.gourban.app.utils.map

import android.location.Location
import com.mapbox.geojson.Point

fun Point.toLocation(): Location {
    return Location("").apply {
        // Inside apply, longitude() resolves to the Point's method, since Location exposes
        // longitude only as a property.
        longitude = longitude()
        latitude = latitude()
    }
}
