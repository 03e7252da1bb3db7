/*
 * Provides Vehicle helpers for the Mapbox map layer. One finds the position of the vehicle closest
 * to a point. One maps a vehicle's type and discount flag to a detailed marker type. One builds a
 * GeoJSON Feature carrying the id, coordinates and marker type names, and one renders the detailed
 * marker as a Bitmap. Both toFeature and toMapIcon call toDetailedVehicleMarkerType, so a
 * feature's detailed type name and its icon come from the same mapping.
 */
package nl.nornedex.gourban.app.utils.map

import android.content.Context
import android.graphics.Bitmap
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import nl.nornedex.gourban.app.domain.model.vehicle.Vehicle
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleType
import nl.nornedex.gourban.app.presentation.components.marker.DetailedVehicleMarkerType
import nl.nornedex.gourban.app.presentation.components.marker.DetailedVehicleMarkerView
import nl.nornedex.gourban.app.utils.toBitmap

/**
 * Returns null when the list is empty, no vehicle has a position, or no vehicle lies strictly
 * closer than distance, measured in meters by Location.distanceTo. Example: vehicles at 120 m and
 * 40 m with distance 50 give the 40 m position, and with distance 30 give null.
 */
fun List<Vehicle>.getNearestVehiclePosition(point: Point, distance: Float? = null): Point? {
    val vehicleDistances = if (distance != null) {
        this.asSequence().filter { it.position != null }.map {
            // The non-null assertions hold only because the preceding filter drops vehicles
            // without a position.
            point.toLocation().distanceTo(it.position!!.toLocation()) to it.position!!
        }.filter { (vehicleDistance, _) -> vehicleDistance < distance }
            .sortedWith { o1, o2 -> o1.first.compareTo(o2.first) }
            .firstOrNull()
    } else {
        // Without a limit, the nearest positioned vehicle is returned however far away it is.
        this.asSequence().filter { it.position != null }
            .map { point.toLocation().distanceTo(it.position!!.toLocation()) to it.position!! }
            .sortedWith { o1, o2 -> o1.first.compareTo(o2.first) }
            .firstOrNull()

    }
    // sortedWith is stable, so among equal distances the vehicle earliest in the list wins.
    return vehicleDistances?.second
}

/**
 * Convert Vehicle into detailed vehicle marker type.
 *
 * @return  Marker type for the map layer icon.
 */
fun Vehicle.toDetailedVehicleMarkerType() =
    when (this.vehicleType) {
        VehicleType.SCOOTER -> {
            // Each known type picks its discounted variant from the flag, and any other
            // vehicleType gives UNKNOWN whatever the flag is.
            if (discounted) DetailedVehicleMarkerType.SCOOTER_DISCOUNTED
            else DetailedVehicleMarkerType.SCOOTER
        }
        VehicleType.SCOOTER_45 -> {
            if (discounted) DetailedVehicleMarkerType.SCOOTER_45_DISCOUNTED
            else DetailedVehicleMarkerType.SCOOTER_45
        }
        VehicleType.MOPED -> {
            if (discounted) DetailedVehicleMarkerType.MOPED_DISCOUNTED
            else DetailedVehicleMarkerType.MOPED
        }
        VehicleType.E_BIKE -> {
            if (discounted) DetailedVehicleMarkerType.E_BIKE_DISCOUNTED
            else DetailedVehicleMarkerType.E_BIKE
        }
        VehicleType.CAR -> {
            if (discounted) DetailedVehicleMarkerType.CAR_DISCOUNTED
            else DetailedVehicleMarkerType.CAR
        }
        else -> {
            DetailedVehicleMarkerType.UNKNOWN
        }
    }

/**
 * Convert Vehicle to Mapbox Feature with feature properties.
 * Feature properties are used for click interactions.
 *
 * @return  Vehicle as feature.
 */
fun Vehicle.toFeature(): Feature = Feature.fromGeometry(position).apply {
    addStringProperty(
        "vehicle_marker_key",
        id.toString()
    )

    addNumberProperty(
        "vehicle_marker_longitude",
        position?.longitude()
    )
    addNumberProperty(
        "vehicle_marker_latitude",
        position?.latitude()
    )
    // The small key holds the raw VehicleType name and the detailed key holds the discount-aware
    // name, so a discounted SCOOTER stores SCOOTER and SCOOTER_DISCOUNTED.
    addStringProperty(
        "small_vehicle_marker_type",
        vehicleType.name
    )
    addStringProperty(
        "detailed_vehicle_marker_type",
        this@toFeature.toDetailedVehicleMarkerType().name
    )
}

/**
 * Render the vehicle's detailed marker as a bitmap.
 *
 * @return  Vehicle as map icon.
 */
fun Vehicle.toMapIcon(context: Context): Bitmap {
    // Each call inflates a fresh view only to snapshot it, so calling this per vehicle creates one
    // view per icon.
    val markerView = DetailedVehicleMarkerView(context)

    markerView.setVehicleMarkerType(this.toDetailedVehicleMarkerType(), false)

    return markerView.toBitmap()
}
