/*
 * Shared constants for the Mapbox map: camera animation durations, zoom levels used as camera
 * targets and as the bounds of zoom ranges, and the string ids of map sources and layers. Most
 * layer ids have a source id with the same stem, such as PROHIBITED_AREA_FILL_LAYER and
 * PROHIBITED_AREA_FILL_SOURCE.
 */
package nl.nornedex.gourban.app.utils.map

/**
 * Both durations are Long values; the fly duration is 500 longer than the ease duration.
 */
const val EASE_ANIMATION_DURATION = 1000L
const val FLY_ANIMATION_DURATION = 1500L

/**
 * Higher Mapbox zoom values show a smaller area, so 8.0 frames a wider region than the user
 * location at 15.0 or stations at 16.0.
 */
const val NEAREST_LOCATION_ZOOM_LEVEL = 8.0
const val USER_LOCATION_ZOOM_LEVEL = 15.0
const val STATIONS_ZOOM = 16.0

//zoom levels
const val CITIES_MIN_ZOOM_LEVEL = 6.0
/**
 * Neighbouring ranges overlap: cities (6 to 9) and small vehicles (8 to 12) both cover zoom 8.5,
 * and small and detailed vehicles both cover zoom 11.5.
 */
const val CITIES_MAX_ZOOM_LEVEL = 9.0
const val SMALL_VEHICLES_MIN_ZOOM_LEVEL = 8.0
const val SMALL_VEHICLES_MAX_ZOOM_LEVEL = 12.0
const val DETAILED_VEHICLES_MIN_ZOOM_LEVEL = 11.0
/**
 * Zone icons span zoom 13 to 18, above the whole small vehicle range.
 */
const val ZONE_ICON_MIN_ZOOM = 13.0
const val ZONE_ICON_MAX_ZOOM = 18.0

//MapBox layers icon keys
const val SERVICE_AREA_VEHICLE_TYPE = "service_area_vehicle_type"

//MapBox zone sources
const val PROHIBITED_AREA_LINE_SOURCE = "prohibited_area_line_source"
/**
 * Each zone kind has separate line and fill ids; service areas have no markers source.
 */
const val PROHIBITED_AREA_FILL_SOURCE = "prohibited_area_fill_source"
const val PROHIBITED_AREA_MARKERS_SOURCE = "prohibited_area_markers_source"
const val PROMOTIONAL_ZONE_LINE_SOURCE = "promotional_zone_line_source"
const val PROMOTIONAL_ZONE_FILL_SOURCE = "promotional_zone_fill_source"
const val PROMOTIONAL_ZONE_MARKERS_SOURCE = "promotional_zone_markers_source"
const val SERVICE_AREA_LINE_SOURCE = "service_area_line_source"
const val SERVICE_AREA_FILL_SOURCE = "service_area_fill_source"

//MapBox zone layers
const val PROHIBITED_AREA_LINE_LAYER = "prohibited_area_line_layer"
const val PROHIBITED_AREA_FILL_LAYER = "prohibited_area_fill_layer"
const val PROHIBITED_AREA_MARKERS_LAYER = "prohibited_area_markers_layer"
const val PROMOTIONAL_ZONE_LINE_LAYER = "promotional_zone_line_layer"
const val PROMOTIONAL_ZONE_FILL_LAYER = "promotional_zone_fill_layer"
const val PROMOTIONAL_ZONE_MARKERS_LAYER = "promotional_zone_markers_layer"
const val SERVICE_AREA_LINE_LAYER = "service_area_line_layer"
const val SERVICE_AREA_FILL_LAYER = "service_area_fill_layer"

//MapBox stations layer
const val LARGE_STATION_MARKERS_LAYER = "large_station_markers_layer"
const val SMALL_STATION_MARKERS_LAYER = "small_station_markers_layer"


const val DIRECTIONS_LAYER = "directions_layer"
const val CITY_MARKERS_LAYER = "city_markers_layer"
const val SMALL_SCOOTER_MARKERS_LAYER = "small_scooter_markers_layer"
const val SMALL_E_BIKE_MARKERS_LAYER = "small_e_bike_markers_layer"
const val SMALL_CAR_MARKERS_LAYER = "small_car_markers_layer"
const val DETAILED_SCOOTER_MARKERS_LAYER = "detailed_scooter_markers_layer"
const val DETAILED_E_BIKE_MARKERS_LAYER = "detailed_e_bike_markers_layer"
const val DETAILED_CAR_MARKERS_LAYER = "detailed_car_markers_layer"
const val SELECTED_DETAILED_VEHICLE_MARKER_LAYER = "selected_detailed_vehicle_marker_layer"
const val SELECTED_STATION_MARKER_LAYER = "selected_station_marker_layer"

const val DIRECTIONS_SOURCE = "directions_source"
const val CITY_MARKERS_SOURCE = "city_markers_source"
const val SMALL_SCOOTER_MARKERS_SOURCE = "small_scooter_markers_source"
const val SMALL_E_BIKE_MARKERS_SOURCE = "small_e_bike_markers_source"
const val SMALL_CAR_MARKERS_SOURCE = "small_car_markers_source"
const val DETAILED_SCOOTER_MARKERS_SOURCE = "detailed_scooter_markers_source"
const val DETAILED_E_BIKE_MARKERS_SOURCE = "detailed_e_bike_markers_source"
const val DETAILED_CAR_MARKERS_SOURCE = "detailed_car_markers_source"
const val SELECTED_DETAILED_VEHICLE_MARKER_SOURCE = "selected_detailed_vehicle_marker_source"
const val SELECTED_STATION_MARKER_SOURCE = "selected_station_marker_source"
/**
 * Large and small station marker layers both exist, but there is only this one station markers
 * source id.
 */
const val STATION_MARKERS_SOURCE = "station_markers_source"
