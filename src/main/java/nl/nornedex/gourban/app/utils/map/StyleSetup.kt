/*
 * Declares every GeoJSON source and layer the map style needs, as a function object applied to a
 * StyleExtensionImpl.Builder. Each source is created with only an id and no data. Each layer is
 * tied to its source only by that id string, so code that later fills a source must use the same
 * string. Layer properties come from blocks such as ServiceAreaFillColor, most of which take the
 * Context, and some also take constructor expressions. Layers are added bottom to top, so the
 * order of calls sets which features draw over which.
 */
package nl.nornedex.gourban.app.utils.map

import android.content.Context
import com.mapbox.maps.extension.style.StyleExtensionImpl
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.generated.fillLayer
import com.mapbox.maps.extension.style.layers.generated.lineLayer
import com.mapbox.maps.extension.style.layers.generated.symbolLayer
import com.mapbox.maps.extension.style.sources.generated.geoJsonSource

/**
 * Holds the Context and five expressions passed to the property blocks. promotionalZoneExpression
 * and prohibitedAreaExpression each feed one marker layer. smallVehicleExpression feeds all three
 * small vehicle layers, and the two detailed expressions both feed all three detailed vehicle
 * layers.
 */
class StyleSetup(
    val context: Context,
    val promotionalZoneExpression: Expression,
    val prohibitedAreaExpression: Expression,
    val smallVehicleExpression: Expression,
    val detailedVehicleTypeExpression: Expression,
    val detailedVehicleStateExpression: Expression
) : (StyleExtensionImpl.Builder) -> Unit {
    override fun invoke(styleBuilder: StyleExtensionImpl.Builder) {
        // Service area fill is the first layer added, so it lies beneath every other layer added
        // here.
        styleBuilder.addSource(geoJsonSource("service_area_fill_source"))
        styleBuilder.addLayer(
            fillLayer(
                "service_area_fill_layer", "service_area_fill_source",
                ServiceAreaFillColor(context)
            )
        )
        // The outline is added after its fill, so it draws on top of the fill edge; the same fill,
        // line, markers order repeats for promotional zones and prohibited areas.
        styleBuilder.addSource(geoJsonSource("service_area_line_source"))
        styleBuilder.addLayer(
            lineLayer("service_area_line_layer", "service_area_line_source", ServiceAreaLineStyle)
        )

        styleBuilder.addSource(geoJsonSource("promotional_zone_fill_source"))
        styleBuilder.addLayer(
            fillLayer(
                "promotional_zone_fill_layer", "promotional_zone_fill_source",
                PromotionalZoneFillColor(context)
            )
        )
        styleBuilder.addSource(geoJsonSource("promotional_zone_line_source"))
        styleBuilder.addLayer(
            lineLayer(
                "promotional_zone_line_layer", "promotional_zone_line_source",
                PromotionalZoneLineColor(context)
            )
        )
        // Marker symbols come after both zone shapes, so the zone fill and outline do not cover
        // the icons.
        styleBuilder.addSource(geoJsonSource("promotional_zone_markers_source"))
        styleBuilder.addLayer(
            symbolLayer(
                "promotional_zone_markers_layer", "promotional_zone_markers_source",
                PromotionalZoneMarkerIcon(promotionalZoneExpression, context)
            )
        )

        // Prohibited areas are added after promotional zones, so where the two overlap, the
        // prohibited area draws on top.
        styleBuilder.addSource(geoJsonSource("prohibited_area_fill_source"))
        styleBuilder.addLayer(
            fillLayer(
                "prohibited_area_fill_layer", "prohibited_area_fill_source",
                ProhibitedAreaFillColor(context)
            )
        )
        styleBuilder.addSource(geoJsonSource("prohibited_area_line_source"))
        styleBuilder.addLayer(
            lineLayer(
                "prohibited_area_line_layer", "prohibited_area_line_source",
                ProhibitedAreaLineColor(context)
            )
        )
        styleBuilder.addSource(geoJsonSource("prohibited_area_markers_source"))
        styleBuilder.addLayer(
            symbolLayer(
                "prohibited_area_markers_layer", "prohibited_area_markers_source",
                ProhibitedAreaMarkerIcon(prohibitedAreaExpression, context)
            )
        )

        // Each vehicle kind has its own source and layer. A vehicle shows in a layer only if its
        // feature is placed in that kind's source, while all three layers share
        // smallVehicleExpression.
        styleBuilder.addSource(geoJsonSource("small_scooter_markers_source"))
        styleBuilder.addLayer(
            symbolLayer(
                "small_scooter_markers_layer", "small_scooter_markers_source",
                SmallScooterMarkerIcon(smallVehicleExpression, context)
            )
        )
        styleBuilder.addSource(geoJsonSource("small_e_bike_markers_source"))
        styleBuilder.addLayer(
            symbolLayer(
                "small_e_bike_markers_layer", "small_e_bike_markers_source",
                SmallEBikeMarkerIcon(smallVehicleExpression, context)
            )
        )
        styleBuilder.addSource(geoJsonSource("small_car_markers_source"))
        styleBuilder.addLayer(
            symbolLayer(
                "small_car_markers_layer", "small_car_markers_source",
                SmallCarMarkerIcon(smallVehicleExpression, context)
            )
        )

        // Detailed vehicle layers follow the small ones, so a detailed marker draws above a small
        // marker at the same spot.
        styleBuilder.addSource(geoJsonSource("detailed_scooter_markers_source"))
        styleBuilder.addLayer(
            symbolLayer(
                "detailed_scooter_markers_layer", "detailed_scooter_markers_source",
                DetailedScooterMarkerIcon(
                    detailedVehicleTypeExpression, detailedVehicleStateExpression, context
                )
            )
        )
        styleBuilder.addSource(geoJsonSource("detailed_e_bike_markers_source"))
        styleBuilder.addLayer(
            symbolLayer(
                "detailed_e_bike_markers_layer", "detailed_e_bike_markers_source",
                DetailedEBikeMarkerIcon(
                    detailedVehicleTypeExpression, detailedVehicleStateExpression, context
                )
            )
        )
        styleBuilder.addSource(geoJsonSource("detailed_car_markers_source"))
        styleBuilder.addLayer(
            symbolLayer(
                "detailed_car_markers_layer", "detailed_car_markers_source",
                DetailedCarMarkerIcon(
                    detailedVehicleTypeExpression, detailedVehicleStateExpression, context
                )
            )
        )

        // Small and large station markers share one source
        styleBuilder.addSource(geoJsonSource("station_markers_source"))
        // Both station layers read the same features, so each layer considers every station
        // feature. The large layer, added second, draws above the small one.
        styleBuilder.addLayer(
            symbolLayer(
                "small_station_markers_layer", "station_markers_source", SmallStationMarkerIcon(context)
            )
        )
        styleBuilder.addLayer(
            symbolLayer(
                "large_station_markers_layer", "station_markers_source", LargeStationMarkerIcon(context)
            )
        )

        // Directions are added after all vehicle and station markers, so the route line draws over
        // them.
        styleBuilder.addSource(geoJsonSource("directions_source"))
        styleBuilder.addLayer(
            lineLayer("directions_layer", "directions_source", DirectionsLineStyle(context))
        )

        // Selected markers have their own sources and come after the regular marker layers, so a
        // selected vehicle or station draws above the rest.
        styleBuilder.addSource(geoJsonSource("selected_detailed_vehicle_marker_source"))
        styleBuilder.addLayer(
            symbolLayer(
                "selected_detailed_vehicle_marker_layer", "selected_detailed_vehicle_marker_source",
                SelectedDetailedVehicleMarkerIcon(context)
            )
        )
        styleBuilder.addSource(geoJsonSource("selected_station_marker_source"))
        styleBuilder.addLayer(
            symbolLayer(
                "selected_station_marker_layer", "selected_station_marker_source",
                SelectedStationMarkerIcon(context)
            )
        )

        // City markers are the last layer added and therefore draw above everything else in this
        // style; CityMarkerIcon is used without the Context.
        styleBuilder.addSource(geoJsonSource("city_markers_source"))
        styleBuilder.addLayer(
            symbolLayer("city_markers_layer", "city_markers_source", CityMarkerIcon)
        )
    }
}
