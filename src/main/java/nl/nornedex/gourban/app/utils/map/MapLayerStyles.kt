/*
 * Style functions for Mapbox layers: each object is called with a layer DSL builder and sets that
 * layer's colours, widths or icons. Areas come as pairs of a fill layer and a line layer.
 * MarkerIcon gives every feature one fixed image id. DetailedMarkerIcon picks an id per feature
 * with an expression. These ids must match the ids under which the images were added to the style.
 * Icon sizes are either a zoom-scale expression or a fixed number.
 */
package nl.nornedex.gourban.app.utils.map

import android.content.Context
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.generated.FillLayerDsl
import com.mapbox.maps.extension.style.layers.generated.LineLayerDsl
import com.mapbox.maps.extension.style.layers.generated.SymbolLayerDsl
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleType
import nl.nornedex.gourban.app.presentation.components.marker.DetailedVehicleMarkerType
import nl.nornedex.gourban.app.presentation.theme.directionsBlue
import nl.nornedex.gourban.app.presentation.theme.zonesNoParking
import nl.nornedex.gourban.app.presentation.theme.zonesPromotion

// The paint of each map layer StyleSetup adds. Sizes given as Expression are zoom scales.

class ServiceAreaFillColor(private val context: Context) : (FillLayerDsl) -> Unit {
    override fun invoke(layer: FillLayerDsl) {
        // The colour is resolved from the context's resources each time the layer is styled.
        layer.fillColor(ContextCompat.getColor(context, R.color.nornedex_green))
        // Opacity runs from 0 to 1, so 0.08 gives the service area only a faint tint over the map.
        layer.fillOpacity(0.08)
    }
}

/**
 * This is an object because it needs no Context, and its colour is given as a hex string rather
 * than a resource.
 */
object ServiceAreaLineStyle : (LineLayerDsl) -> Unit {
    override fun invoke(layer: LineLayerDsl) {
        layer.lineColor("#81BB27")
        layer.lineWidth(2.0)
    }
}

class PromotionalZoneFillColor(private val context: Context) : (FillLayerDsl) -> Unit {
    override fun invoke(layer: FillLayerDsl) {
        layer.fillColor(zonesPromotion.toArgb())
        layer.fillOpacity(0.2)
    }
}

class PromotionalZoneLineColor(private val context: Context) : (LineLayerDsl) -> Unit {
    override fun invoke(layer: LineLayerDsl) {
        layer.lineColor(zonesPromotion.toArgb())
        layer.lineWidth(2.0)
    }
}

class ProhibitedAreaFillColor(private val context: Context) : (FillLayerDsl) -> Unit {
    override fun invoke(layer: FillLayerDsl) {
        layer.fillColor(zonesNoParking.toArgb())
        layer.fillOpacity(0.15)
    }
}

class ProhibitedAreaLineColor(private val context: Context) : (LineLayerDsl) -> Unit {
    override fun invoke(layer: LineLayerDsl) {
        layer.lineColor(zonesNoParking.toArgb())
        layer.lineWidth(2.0)
    }
}

/**
 * A symbol layer drawing one fixed image, at the zoom-scaled size when one is given.
 */
open class MarkerIcon(private val imageId: String, private val size: Expression?) : (SymbolLayerDsl) -> Unit {
    override fun invoke(layer: SymbolLayerDsl) {
        layer.iconImage(imageId)
        // With no size, the layer keeps the Mapbox default icon size of 1.
        size?.let { layer.iconSize(it) }
        // With both flags on, every icon is drawn even where icons or labels collide, and no icon
        // hides another.
        layer.iconAllowOverlap(true)
        layer.iconIgnorePlacement(true)
    }
}

class PromotionalZoneMarkerIcon(size: Expression, context: Context) :
    MarkerIcon(context.getString(R.string.promotional_zone_marker_id), size)

class ProhibitedAreaMarkerIcon(size: Expression, context: Context) :
    MarkerIcon(context.getString(R.string.prohibited_zone_marker_id), size)

/**
 * The resource is a format string filled with the enum name, which gives one image id per vehicle
 * type.
 */
class SmallScooterMarkerIcon(size: Expression, context: Context) :
    MarkerIcon(context.getString(R.string.small_vehicle_marker_id, VehicleType.SCOOTER.name), size)

class SmallEBikeMarkerIcon(size: Expression, context: Context) :
    MarkerIcon(context.getString(R.string.small_vehicle_marker_id, VehicleType.E_BIKE.name), size)

class SmallCarMarkerIcon(size: Expression, context: Context) :
    MarkerIcon(context.getString(R.string.small_vehicle_marker_id, VehicleType.CAR.name), size)

class SmallStationMarkerIcon(context: Context) : MarkerIcon(context.getString(R.string.station_marker_id), null) {
    override fun invoke(layer: SymbolLayerDsl) {
        super.invoke(layer)
        // This is set after super.invoke, which set no size because it was given null, so station
        // icons are always drawn at 0.6.
        layer.iconSize(0.6)
    }
}

class LargeStationMarkerIcon(context: Context) : MarkerIcon(context.getString(R.string.station_marker_id), null)

class SelectedStationMarkerIcon(context: Context) : MarkerIcon(context.getString(R.string.selected_station_marker_id), null)

/**
 * Picks each feature's image by its detailed marker type ("" when unknown).
 */
private fun detailedMarkerImage(context: Context, idRes: Int): Expression = Expression.switchCase(
    *DetailedVehicleMarkerType.values().flatMap {
        /**
         * switchCase takes pairs of condition and value followed by one fallback, so each marker
         * type adds two arguments. The conditions exclude each other, so the order of the types
         * does not matter.
         */
        listOf(
            Expression.eq(Expression.get(DETAILED_VEHICLE_MARKER_TYPE), Expression.literal(it.name)),
            Expression.literal(context.getString(idRes, it.name))
        )
    }.toTypedArray(),
    Expression.literal("")
)

open class DetailedMarkerIcon(
    private val size: Expression?,
    private val context: Context,
    private val idRes: Int = R.string.detailed_vehicle_marker_id
) : (SymbolLayerDsl) -> Unit {
    override fun invoke(layer: SymbolLayerDsl) {
        // The expression is evaluated per feature, so one layer can draw every detailed vehicle
        // with its own image.
        layer.iconImage(detailedMarkerImage(context, idRes))
        size?.let { layer.iconSize(it) }
        layer.iconAllowOverlap(true)
        layer.iconIgnorePlacement(true)
    }
}

/**
 * typeScale sizes the marker; stateScale is kept for the selected state.
 */
class DetailedScooterMarkerIcon(typeScale: Expression, val stateScale: Expression, context: Context) :
    DetailedMarkerIcon(typeScale, context)

class DetailedEBikeMarkerIcon(typeScale: Expression, val stateScale: Expression, context: Context) :
    DetailedMarkerIcon(typeScale, context)

class DetailedCarMarkerIcon(typeScale: Expression, val stateScale: Expression, context: Context) :
    DetailedMarkerIcon(typeScale, context)

/**
 * No size is given, so selected markers keep the default size, and the different resource gives
 * them their own image ids.
 */
class SelectedDetailedVehicleMarkerIcon(context: Context) :
    DetailedMarkerIcon(null, context, R.string.selected_detailed_vehicle_marker_id)

/**
 * Each city's image is set per branch once the branches are known (see MapScreen).
 */
object CityMarkerIcon : (SymbolLayerDsl) -> Unit {
    override fun invoke(layer: SymbolLayerDsl) {
        // Only overlap is set here; no image or size.
        layer.iconAllowOverlap(true)
    }
}

class DirectionsLineStyle(private val context: Context) : (LineLayerDsl) -> Unit {
    override fun invoke(layer: LineLayerDsl) {
        layer.lineColor(directionsBlue.toArgb())
        // A width of 4 draws the route twice as thick as the zone outlines.
        layer.lineWidth(4.0)
    }
}
