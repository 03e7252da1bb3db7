/*
 * Turns named Mapbox style layers on or off and sets the zoom ranges they show at. Vehicle
 * markers, station markers and zone overlays are covered. Both setLayersBasedOnVehiclesState and
 * setLayersBasedOnFilters end in applyVehicleLayerVisibility. The only shared state is the style
 * itself. Station marker size depends on what the selection layers show at that moment, so a
 * selection layer must be set before the call that reads it. Layers missing from the style are
 * skipped silently, except in setZoomLevelsForLayers.
 */
package nl.nornedex.gourban.app.utils.map

import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.getLayer
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility

import nl.nornedex.gourban.app.domain.model.vehicle.VehicleType
import nl.nornedex.gourban.app.presentation.ui.map.VehicleFilter

class LayerUtil {
    companion object {
        fun setLayersBasedOnFilters(
            style: Style,
            filters: List<VehicleFilter>,
        ) {
            // When there are no filters, or only DISCOUNT, every vehicle type is shown. Otherwise
            // DISCOUNT is ignored, so [DISCOUNT, CARS] shows only the car layers.
            if (filters.isEmpty() || (filters.size == 1 && filters.first() == VehicleFilter.DISCOUNT)) { // no vehicle type filter
                applyVehicleLayerVisibility(style, Visibility.VISIBLE, Visibility.VISIBLE, Visibility.VISIBLE)
            } else {
                applyVehicleLayerVisibility(style,
                    if (filters.contains(VehicleFilter.SCOOTERS)) Visibility.VISIBLE else Visibility.NONE,
                    if (filters.contains(VehicleFilter.CARS)) Visibility.VISIBLE else Visibility.NONE,
                    if (filters.contains(VehicleFilter.E_BIKES)) Visibility.VISIBLE else Visibility.NONE,
                )
            }
        }

        fun setLayersBasedOnVehiclesState(
            style: Style,
            vehiclesState: VehicleType?,
            filters: List<VehicleFilter>,
        ) {
            // With no type selected, the result depends on the filters alone.
            if (vehiclesState == null) {
                setLayersBasedOnFilters(style, filters)
                return
            }

            var scooterVisibility = Visibility.NONE
            var carVisibility = Visibility.NONE
            var bikeVisibility = Visibility.NONE
            // MOPED and SCOOTER_45 share the scooter layers. Any type not listed here leaves all
            // three vehicle groups hidden.
            when (vehiclesState) {
                VehicleType.SCOOTER,
                VehicleType.MOPED,
                VehicleType.SCOOTER_45,
                -> {
                    scooterVisibility = Visibility.VISIBLE
                }
                VehicleType.E_BIKE -> {
                    bikeVisibility = Visibility.VISIBLE
                }
                VehicleType.CAR -> {
                    carVisibility = Visibility.VISIBLE
                }
                else -> {
                }
            }
            // The type is passed on so that a selected CAR forces the large station markers.
            applyVehicleLayerVisibility(style, scooterVisibility, carVisibility, bikeVisibility, vehiclesState)
        }

        /**
         * Each visibility applies to both the small and detailed layer of its type. The detailed
         * car layer is handled apart, because the station marker layers follow it.
         */
        fun applyVehicleLayerVisibility(
            style: Style,
            scooterVisibility: Visibility,
            carVisibility: Visibility,
            eBikeVisibility: Visibility,
            selectedVehiclesState: VehicleType? = null,
        ) {
            style.getLayer("small_scooter_markers_layer")?.visibility(scooterVisibility)
            style.getLayer("small_e_bike_markers_layer")?.visibility(eBikeVisibility)
            style.getLayer("small_car_markers_layer")?.visibility(carVisibility)

            style.getLayer("detailed_scooter_markers_layer")?.visibility(scooterVisibility)
            style.getLayer("detailed_e_bike_markers_layer")?.visibility(eBikeVisibility)

            if (carVisibility == Visibility.VISIBLE) {
                style.getLayer("detailed_car_markers_layer")?.visibility(Visibility.VISIBLE)

                // Large station markers replace the small ones when a car is the selected type or
                // the station selection layer is already visible. Otherwise the small ones are
                // shown.
                if (selectedVehiclesState == VehicleType.CAR ||
                    style.getLayer("selected_station_marker_layer")?.visibility == Visibility.VISIBLE
                ) {
                    style.getLayer("small_station_markers_layer")?.visibility(Visibility.NONE)
                    style.getLayer("large_station_markers_layer")?.visibility(Visibility.VISIBLE)
                } else {
                    style.getLayer("small_station_markers_layer")?.visibility(Visibility.VISIBLE)
                    style.getLayer("large_station_markers_layer")?.visibility(Visibility.NONE)
                }
            } else {
                // Hiding cars also hides both station marker layers, whatever is selected.
                style.getLayer("detailed_car_markers_layer")?.visibility(Visibility.NONE)
                style.getLayer("small_station_markers_layer")?.visibility(Visibility.NONE)
                style.getLayer("large_station_markers_layer")?.visibility(Visibility.NONE)
            }
        }

        fun setStationSelectedLayerVisibility(
            style: Style,
            visibility: Visibility,
        ) {
            style.getLayer("selected_station_marker_layer")?.visibility(visibility)

            // Large station markers are used while either a station or a vehicle selection is
            // visible. Small ones are used only when neither is visible.
            if (visibility == Visibility.VISIBLE ||
                style.getLayer("selected_detailed_vehicle_marker_layer")?.visibility == Visibility.VISIBLE
            ) {
                style.getLayer("small_station_markers_layer")?.visibility(Visibility.NONE)
                style.getLayer("large_station_markers_layer")?.visibility(Visibility.VISIBLE)
            } else {
                style.getLayer("small_station_markers_layer")?.visibility(Visibility.VISIBLE)
                style.getLayer("large_station_markers_layer")?.visibility(Visibility.NONE)
            }
        }

        fun setVehicleSelectedLayerVisibility(
            style: Style,
            visibility: Visibility,
            vehicleType: VehicleType?,
        ) {
            style.getLayer("selected_detailed_vehicle_marker_layer")?.visibility(visibility)
            // For a CAR, the service, prohibited and promotional zone layers are left in their
            // current state rather than set to the given visibility.
            if (vehicleType != VehicleType.CAR) {
                style.getLayer("service_area_fill_layer")?.visibility(visibility)

                style.getLayer("service_area_line_layer")?.visibility(visibility)

                style.getLayer("prohibited_area_fill_layer")?.visibility(visibility)

                style.getLayer("prohibited_area_line_layer")?.visibility(visibility)

                style.getLayer("prohibited_area_markers_layer")?.visibility(visibility)

                style.getLayer("promotional_zone_fill_layer")?.visibility(visibility)

                style.getLayer("promotional_zone_line_layer")?.visibility(visibility)

                style.getLayer("promotional_zone_markers_layer")?.visibility(visibility)
            }
        }

        /**
         * The !! calls throw if any listed layer is missing, so this needs a style that already
         * holds all of them. As the style spec treats maxZoom as exclusive, small markers show for
         * zoom 8 up to below 12. Detailed ones start at 11, so both are drawn between 11 and 12.
         */
        fun setZoomLevelsForLayers(style: Style) {
            style.getLayer("city_markers_layer")!!.minZoom(6.0)
            style.getLayer("city_markers_layer")!!.maxZoom(9.0)

            style.getLayer("small_scooter_markers_layer")!!.minZoom(8.0)
            style.getLayer("small_scooter_markers_layer")!!.maxZoom(12.0)
            style.getLayer("small_e_bike_markers_layer")!!.minZoom(8.0)
            style.getLayer("small_e_bike_markers_layer")!!.maxZoom(12.0)
            style.getLayer("small_car_markers_layer")!!.minZoom(8.0)
            style.getLayer("small_car_markers_layer")!!.maxZoom(12.0)

            // detailed vehicle marker layers
            style.getLayer("detailed_scooter_markers_layer")!!.minZoom(11.0)
            style.getLayer("detailed_e_bike_markers_layer")!!.minZoom(11.0)
            style.getLayer("detailed_car_markers_layer")!!.minZoom(11.0)

            // selected vehicle marker layer
            style.getLayer("selected_detailed_vehicle_marker_layer")!!.minZoom(8.0)

            // layers of service areas
            style.getLayer("service_area_fill_layer")!!.minZoom(8.0)
            style.getLayer("service_area_line_layer")!!.minZoom(8.0)

            // layers for prohibited area
            style.getLayer("prohibited_area_fill_layer")!!.minZoom(8.0)
            style.getLayer("prohibited_area_line_layer")!!.minZoom(8.0)
            // Zone markers appear only from zoom 13, while zone fills and lines appear from zoom
            // 8.
            style.getLayer("prohibited_area_markers_layer")!!.minZoom(13.0)

            // layers for promotion zone
            style.getLayer("promotional_zone_fill_layer")!!.minZoom(8.0)
            style.getLayer("promotional_zone_line_layer")!!.minZoom(8.0)
            style.getLayer("promotional_zone_markers_layer")!!.minZoom(13.0)

            // directions layer
            style.getLayer("directions_layer")!!.minZoom(9.0)
        }
    }
}
