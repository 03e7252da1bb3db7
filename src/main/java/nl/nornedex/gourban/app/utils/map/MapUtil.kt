/*
 * Shared map constants: string keys and marker type names, a vehicle distance threshold, camera
 * padding insets, a closed ring covering the world, and a zoom-scaled value expression serialized
 * to JSON.
 */
package nl.nornedex.gourban.app.utils.map

import com.mapbox.geojson.Point
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.extension.style.expressions.dsl.generated.interpolate

const val PROMOTIONAL_ZONE_KEY = "promotional_zone_key"
const val DETAILED_VEHICLE_MARKER_TYPE = "detailed_vehicle_marker_type"
const val SMALL_VEHICLE_MARKER_TYPE = "small_vehicle_marker_type"
const val VEHICLE_MARKER_KEY = "vehicle_marker_key"
const val VEHICLE_MARKER_LATITUDE = "vehicle_marker_latitude"
const val VEHICLE_MARKER_LONGITUDE = "vehicle_marker_longitude"
const val CITY_MARKER_KEY = "city_marker_key"
const val CITY_MARKER_LATITUDE = "city_marker_latitude"
const val CITY_MARKER_LONGITUDE = "city_marker_longitude"
const val VEHICLE_LOCATION_DISTANCE = 5000f

val paddedEdgeInsets = EdgeInsets(120.0, 120.0, 120.0, 120.0)
/**
 * Mapbox EdgeInsets take top, left, bottom, right, so this leaves 300 at the top and 700 at the
 * bottom, against 120 on each side.
 */
val paddedEdgeInsetsVehicle = EdgeInsets(300.0, 120.0, 700.0, 120.0)

// Closed ring spanning the whole world
val worldPolygon: List<Point> = mutableListOf(
    Point.fromLngLat(-180.0, -89.98155760646617),
    Point.fromLngLat(-180.0, 89.99346179538875),
    Point.fromLngLat(180.0, 89.99346179538875),
    Point.fromLngLat(180.0, -89.98155760646617),
    Point.fromLngLat(-180.0, -89.98155760646617)
)

/**
 * Built once when the file's top-level values initialise, from ZoomScaleFourStops, and kept as a
 * JSON string rather than an Expression.
 */
val locationScaling: String =
    interpolate(ZoomScaleFourStops).toJson()
