/*
 * Registers the map's marker images on a Mapbox style, writes features into named GeoJSON sources,
 * shows or hides the route line, moves the camera, and loads the base style. All the work sits in
 * the companion object as extension functions on Style and MapboxMap. Each extension is paired
 * with a plain function that takes the style or map as its first argument and forwards to it.
 * drawDirections writes through setFeatureCollectionOfSource, so a missing "directions_source"
 * surfaces as MapSourceException, while a missing "directions_layer" is skipped without error. The
 * source setters only succeed on a style that already holds a GeoJsonSource of the given name, and
 * nothing is cached between calls.
 */
package nl.nornedex.gourban.app.utils.map

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.expressions.dsl.generated.interpolate
import com.mapbox.maps.extension.style.layers.getLayer
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.getSourceAs
import com.mapbox.maps.extension.style.style
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.animation.easeTo
import com.mapbox.maps.plugin.animation.flyTo
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleType
import nl.nornedex.gourban.app.presentation.components.marker.DetailedVehicleMarkerType
import nl.nornedex.gourban.app.presentation.components.marker.DetailedVehicleMarkerView
import nl.nornedex.gourban.app.utils.error.MapSourceException
import unnamed.DetailedMarkerImage

/**
 * MapBoxUtil holds no instance state and is only a namespace for its companion object.
 */
class MapBoxUtil {
    companion object {
        // The callers pass the style or map first, as in MapBoxUtil.setFeatureOfSource(style, ...).
        @JvmName("addImagesOf") internal fun addImages(style: Style, context: Context) = style.addImages(context)
        /**
         * Passing null clears the route, while a collection with no features makes the extension
         * throw.
         */
        @JvmName("drawDirectionsOf") fun drawDirections(style: Style, featureCollection: FeatureCollection?) = style.drawDirections(featureCollection)
        @JvmName("moveMapToBoundsOf") fun moveMapToBounds(map: MapboxMap, zoomBounds: ZoomBounds) = map.moveMapToBounds(zoomBounds)
        @JvmName("moveMapToPointOf") fun moveMapToPoint(map: MapboxMap, zoom: Double, point: Point, animationType: CameraAnimationType) =
            map.moveMapToPoint(zoom, point, animationType)
        /**
         * Like the extension it forwards to, this throws MapSourceException when the style has no
         * GeoJsonSource under sourceName.
         */
        @JvmName("setFeatureCollectionOfSourceOf") fun setFeatureCollectionOfSource(style: Style, sourceName: String, featureCollection: FeatureCollection) =
            style.setFeatureCollectionOfSource(sourceName, featureCollection)
        @JvmName("setFeatureOfSourceOf") fun setFeatureOfSource(style: Style, sourceName: String, feature: Feature) = style.setFeatureOfSource(sourceName, feature)
        /**
         * The Context is not used here and is only passed on to StyleSetup and
         * StyleLoadedListener.
         */
        @JvmName("setStyleOf") fun setStyle(map: MapboxMap, context: Context) = map.setStyle(context)

        // Registers all marker images used by the map layers on the given style
        internal fun Style.addImages(context: Context) {
            // Every drawable lookup is force-unwrapped, so a missing resource throws
            // NullPointerException and no image after it is registered. Each id comes from a
            // string resource, formatted with an enum name where the id is per type, and a layer's
            // icon must name the same id to show the image.
            this.addImage(
                context.getString(R.string.promotional_zone_marker_id),
                ContextCompat.getDrawable(context, R.drawable.ic_discount_marker)!!.toBitmap()
            )
            this.addImage(
                context.getString(R.string.prohibited_zone_marker_id),
                ContextCompat.getDrawable(context, R.drawable.ic_parking)!!.toBitmap()
            )
            // The three small-vehicle images share one id format filled with the VehicleType name,
            // and only SCOOTER, E_BIKE and CAR get a small marker here.
            this.addImage(
                context.getString(R.string.small_vehicle_marker_id, VehicleType.SCOOTER.name),
                ContextCompat.getDrawable(context, R.drawable.ic_small_vehicle_marker_scooter)!!.toBitmap()
            )
            this.addImage(
                context.getString(R.string.small_vehicle_marker_id, VehicleType.E_BIKE.name),
                ContextCompat.getDrawable(context, R.drawable.ic_small_vehicle_marker_e_bike)!!.toBitmap()
            )
            this.addImage(
                context.getString(R.string.small_vehicle_marker_id, VehicleType.CAR.name),
                ContextCompat.getDrawable(context, R.drawable.ic_small_vehicle_marker_car)!!.toBitmap()
            )

            // Detailed vehicle markers, unselected
            val scooterId = context.getString(R.string.detailed_vehicle_marker_id, DetailedVehicleMarkerType.SCOOTER.name)
            // Each detailed marker gets its own new DetailedVehicleMarkerView, which is passed as
            // both the first and the fourth argument of DetailedMarkerImage.addToStyle. The third
            // argument is the selected flag, which is false for all ten types in this group.
            val scooterView = DetailedVehicleMarkerView(context)
            DetailedMarkerImage.addToStyle(scooterView, DetailedVehicleMarkerType.SCOOTER, false, scooterView, this, scooterId)

            val scooterDiscountedId = context.getString(R.string.detailed_vehicle_marker_id, DetailedVehicleMarkerType.SCOOTER_DISCOUNTED.name)
            val scooterDiscountedView = DetailedVehicleMarkerView(context)
            DetailedMarkerImage.addToStyle(scooterDiscountedView, DetailedVehicleMarkerType.SCOOTER_DISCOUNTED, false, scooterDiscountedView, this, scooterDiscountedId)

            val scooter45Id = context.getString(R.string.detailed_vehicle_marker_id, DetailedVehicleMarkerType.SCOOTER_45.name)
            val scooter45View = DetailedVehicleMarkerView(context)
            DetailedMarkerImage.addToStyle(scooter45View, DetailedVehicleMarkerType.SCOOTER_45, false, scooter45View, this, scooter45Id)

            val scooter45DiscountedId = context.getString(R.string.detailed_vehicle_marker_id, DetailedVehicleMarkerType.SCOOTER_45_DISCOUNTED.name)
            val scooter45DiscountedView = DetailedVehicleMarkerView(context)
            DetailedMarkerImage.addToStyle(scooter45DiscountedView, DetailedVehicleMarkerType.SCOOTER_45_DISCOUNTED, false, scooter45DiscountedView, this, scooter45DiscountedId)

            val mopedId = context.getString(R.string.detailed_vehicle_marker_id, DetailedVehicleMarkerType.MOPED.name)
            val mopedView = DetailedVehicleMarkerView(context)
            DetailedMarkerImage.addToStyle(mopedView, DetailedVehicleMarkerType.MOPED, false, mopedView, this, mopedId)

            val mopedDiscountedId = context.getString(R.string.detailed_vehicle_marker_id, DetailedVehicleMarkerType.MOPED_DISCOUNTED.name)
            val mopedDiscountedView = DetailedVehicleMarkerView(context)
            DetailedMarkerImage.addToStyle(mopedDiscountedView, DetailedVehicleMarkerType.MOPED_DISCOUNTED, false, mopedDiscountedView, this, mopedDiscountedId)

            val eBikeId = context.getString(R.string.detailed_vehicle_marker_id, DetailedVehicleMarkerType.E_BIKE.name)
            val eBikeView = DetailedVehicleMarkerView(context)
            DetailedMarkerImage.addToStyle(eBikeView, DetailedVehicleMarkerType.E_BIKE, false, eBikeView, this, eBikeId)

            val eBikeDiscountedId = context.getString(R.string.detailed_vehicle_marker_id, DetailedVehicleMarkerType.E_BIKE_DISCOUNTED.name)
            val eBikeDiscountedView = DetailedVehicleMarkerView(context)
            DetailedMarkerImage.addToStyle(eBikeDiscountedView, DetailedVehicleMarkerType.E_BIKE_DISCOUNTED, false, eBikeDiscountedView, this, eBikeDiscountedId)

            val carId = context.getString(R.string.detailed_vehicle_marker_id, DetailedVehicleMarkerType.CAR.name)
            val carView = DetailedVehicleMarkerView(context)
            DetailedMarkerImage.addToStyle(carView, DetailedVehicleMarkerType.CAR, false, carView, this, carId)

            val carDiscountedId = context.getString(R.string.detailed_vehicle_marker_id, DetailedVehicleMarkerType.CAR_DISCOUNTED.name)
            val carDiscountedView = DetailedVehicleMarkerView(context)
            DetailedMarkerImage.addToStyle(carDiscountedView, DetailedVehicleMarkerType.CAR_DISCOUNTED, false, carDiscountedView, this, carDiscountedId)

            // Detailed vehicle markers, selected
            val selectedScooterId = context.getString(R.string.selected_detailed_vehicle_marker_id, DetailedVehicleMarkerType.SCOOTER.name)
            // These are the same ten DetailedVehicleMarkerType values as above, now with the
            // selected flag true and ids built from selected_detailed_vehicle_marker_id. Each type
            // therefore ends up with two image ids, one for each selection state.
            val selectedScooterView = DetailedVehicleMarkerView(context)
            DetailedMarkerImage.addToStyle(selectedScooterView, DetailedVehicleMarkerType.SCOOTER, true, selectedScooterView, this, selectedScooterId)

            val selectedScooterDiscountedId = context.getString(R.string.selected_detailed_vehicle_marker_id, DetailedVehicleMarkerType.SCOOTER_DISCOUNTED.name)
            val selectedScooterDiscountedView = DetailedVehicleMarkerView(context)
            DetailedMarkerImage.addToStyle(selectedScooterDiscountedView, DetailedVehicleMarkerType.SCOOTER_DISCOUNTED, true, selectedScooterDiscountedView, this, selectedScooterDiscountedId)

            val selectedScooter45Id = context.getString(R.string.selected_detailed_vehicle_marker_id, DetailedVehicleMarkerType.SCOOTER_45.name)
            val selectedScooter45View = DetailedVehicleMarkerView(context)
            DetailedMarkerImage.addToStyle(selectedScooter45View, DetailedVehicleMarkerType.SCOOTER_45, true, selectedScooter45View, this, selectedScooter45Id)

            val selectedScooter45DiscountedId = context.getString(R.string.selected_detailed_vehicle_marker_id, DetailedVehicleMarkerType.SCOOTER_45_DISCOUNTED.name)
            val selectedScooter45DiscountedView = DetailedVehicleMarkerView(context)
            DetailedMarkerImage.addToStyle(selectedScooter45DiscountedView, DetailedVehicleMarkerType.SCOOTER_45_DISCOUNTED, true, selectedScooter45DiscountedView, this, selectedScooter45DiscountedId)

            val selectedMopedId = context.getString(R.string.selected_detailed_vehicle_marker_id, DetailedVehicleMarkerType.MOPED.name)
            val selectedMopedView = DetailedVehicleMarkerView(context)
            DetailedMarkerImage.addToStyle(selectedMopedView, DetailedVehicleMarkerType.MOPED, true, selectedMopedView, this, selectedMopedId)

            val selectedMopedDiscountedId = context.getString(R.string.selected_detailed_vehicle_marker_id, DetailedVehicleMarkerType.MOPED_DISCOUNTED.name)
            val selectedMopedDiscountedView = DetailedVehicleMarkerView(context)
            DetailedMarkerImage.addToStyle(selectedMopedDiscountedView, DetailedVehicleMarkerType.MOPED_DISCOUNTED, true, selectedMopedDiscountedView, this, selectedMopedDiscountedId)

            val selectedEBikeId = context.getString(R.string.selected_detailed_vehicle_marker_id, DetailedVehicleMarkerType.E_BIKE.name)
            val selectedEBikeView = DetailedVehicleMarkerView(context)
            DetailedMarkerImage.addToStyle(selectedEBikeView, DetailedVehicleMarkerType.E_BIKE, true, selectedEBikeView, this, selectedEBikeId)

            val selectedEBikeDiscountedId = context.getString(R.string.selected_detailed_vehicle_marker_id, DetailedVehicleMarkerType.E_BIKE_DISCOUNTED.name)
            val selectedEBikeDiscountedView = DetailedVehicleMarkerView(context)
            DetailedMarkerImage.addToStyle(selectedEBikeDiscountedView, DetailedVehicleMarkerType.E_BIKE_DISCOUNTED, true, selectedEBikeDiscountedView, this, selectedEBikeDiscountedId)

            val selectedCarId = context.getString(R.string.selected_detailed_vehicle_marker_id, DetailedVehicleMarkerType.CAR.name)
            val selectedCarView = DetailedVehicleMarkerView(context)
            DetailedMarkerImage.addToStyle(selectedCarView, DetailedVehicleMarkerType.CAR, true, selectedCarView, this, selectedCarId)

            val selectedCarDiscountedId = context.getString(R.string.selected_detailed_vehicle_marker_id, DetailedVehicleMarkerType.CAR_DISCOUNTED.name)
            val selectedCarDiscountedView = DetailedVehicleMarkerView(context)
            DetailedMarkerImage.addToStyle(selectedCarDiscountedView, DetailedVehicleMarkerType.CAR_DISCOUNTED, true, selectedCarDiscountedView, this, selectedCarDiscountedId)

            // The station has a plain image and a selected image under two separate string ids,
            // and both are static drawables rather than rendered views.
            this.addImage(
                context.getString(R.string.station_marker_id),
                ContextCompat.getDrawable(context, R.drawable.ic_station_marker)!!.toBitmap()
            )
            this.addImage(
                context.getString(R.string.selected_station_marker_id),
                ContextCompat.getDrawable(context, R.drawable.ic_station_marker_selected)!!.toBitmap()
            )
        }

        /**
         * A null collection means there is no route, so the source is emptied and the layer
         * hidden. A non-null collection must hold at least one feature, or a plain Throwable is
         * thrown before the source is touched, so callers clear the route by passing null, not an
         * empty collection.
         */
        @Throws(Throwable::class)
        fun Style.drawDirections(featureCollection: FeatureCollection?) {
            if (featureCollection == null) {
                val emptyFeatureCollection = FeatureCollection.fromFeatures(listOf())


                // This goes through setFeatureCollectionOfSource, so if "directions_source" is not
                // on the style a MapSourceException is thrown and the layer stays visible.
                this.setFeatureCollectionOfSource(
                    "directions_source",
                    emptyFeatureCollection
                )
                // getLayer returns null when the style has no such layer, and the safe call then
                // skips the visibility change silently.
                this.getLayer("directions_layer")?.visibility(Visibility.NONE)
                return
            }

            // features() is nullable in the GeoJSON library, and a null list is rejected here
            // rather than treated as empty.
            if (featureCollection.features() == null) {
                throw Throwable("Feature collection is null")
            }

            if (featureCollection.features()?.isEmpty() == true) {
                throw Throwable("Feature collection is empty")
            }

            // The data is written first, so if the source is missing the exception leaves the
            // layer with its previous visibility.
            this.setFeatureCollectionOfSource("directions_source", featureCollection)
            this.getLayer("directions_layer")?.visibility(Visibility.VISIBLE)
        }

        /**
         * Only the fitted zoom is changed. The final camera is flown to over 1500 ms.
         */
        fun MapboxMap.moveMapToBounds(
            zoomBounds: ZoomBounds
        ) {
            // The camera is fitted to the two corner points with zero bearing and pitch. When no
            // zoom can be computed, minZoom is used.
            listOf(zoomBounds.point1, zoomBounds.point2).let { points ->
                this.cameraForCoordinates(points, zoomBounds.insets, 0.0, 0.0).let { cameraOptions ->
                    val currentZoom: Double =
                        (cameraOptions?.zoom ?: zoomBounds.minZoom).toDouble()
                    // A zoom at or below minZoom becomes minZoom, and one at or above maxZoom
                    // becomes maxZoom. With minZoom 10 and maxZoom 16, a fitted 12 stays 12,
                    // 18 becomes 16, and 8 or exactly 10 become 10.
                    val zoomAmount: Double =
                        if (currentZoom <= zoomBounds.minZoom) {
                            zoomBounds.minZoom
                        } else if (currentZoom < zoomBounds.maxZoom) {
                            currentZoom
                        } else {
                            zoomBounds.maxZoom
                        }

                    // The builder copies every fitted field except zoom, so a clamped zoom keeps
                    // the fitted center. When the fitted zoom is lowered to maxZoom, the view
                    // widens and both corners still fit. When it is raised to minZoom (fitted 8,
                    // minZoom 10), the view narrows and the corners may fall outside the insets.
                    CameraOptions.Builder().center(cameraOptions.center)
                        .padding(cameraOptions.padding)
                        .anchor(cameraOptions.anchor)
                        .zoom(zoomAmount)
                        .bearing(cameraOptions.bearing)
                        .pitch(cameraOptions.pitch)
                        .build().also { nextCameraOptions ->
                            this.flyTo(
                                nextCameraOptions,
                                MapAnimationOptions.Builder().duration(1500).build()
                            )
                        }
                }
            }
        }

        /**
         * Only zoom and center are set, so bearing and pitch stay at their current values during
         * the move. The animation type picks the call and its duration, and the else branch leaves
         * the camera where it is.
         */
        fun MapboxMap.moveMapToPoint(
            zoom: Double,
            point: Point,
            cameraAnimationType: CameraAnimationType
        ) {
            CameraOptions.Builder().zoom(zoom)
                .center(point)
                .build()
                .also { cameraOptions ->
                    when (cameraAnimationType) {
                        // flyTo runs for 1500 ms, matching moveMapToBounds, while the EASE branch
                        // below uses a shorter 1000 ms.
                        CameraAnimationType.FLY -> {
                            this.flyTo(
                                cameraOptions,
                                MapAnimationOptions.Builder().duration(1500).build()
                            )
                        }
                        CameraAnimationType.EASE -> {
                            this.easeTo(
                                cameraOptions,
                                MapAnimationOptions.Builder().duration(1000).build()
                            )
                        }
                        else -> {
                            //ignore
                        }
                    }
                }
        }

        @Throws(MapSourceException::class)
        fun Style.setFeatureCollectionOfSource(
            sourceName: String,
            featureCollection: FeatureCollection
        ) {
            // getSourceAs yields null when no source has that name or when that source is not a
            // GeoJsonSource. featureCollection returns the source itself, so the chain is null
            // only in that case, and no data has been applied when the exception is thrown.
            if (this.getSourceAs<GeoJsonSource>(sourceName)?.featureCollection(featureCollection) == null) {
                throw MapSourceException(sourceKey = sourceName)
            }
        }

        @Throws(MapSourceException::class)
        fun Style.setFeatureOfSource(
            sourceName: String,
            feature: Feature
        ) {
            // This is the same check as setFeatureCollectionOfSource, but the source's data
            // becomes this single feature, replacing whatever collection it held before.
            if (this.getSourceAs<GeoJsonSource>(sourceName)?.feature(feature) == null) {
                throw MapSourceException(sourceKey = sourceName)
            }
        }


        /**
         * The base style is loaded with StyleSetup, which receives the context and five zoom
         * interpolations, and StyleLoadedListener(context) is registered as the load callback. The
         * five expressions are built anew on every call.
         */
        fun MapboxMap.setStyle(context: Context) {
            val threeStopsSecond = interpolate(ZoomScaleThreeStopsSecond)
            val twoStopsThird = interpolate(ZoomScaleTwoStopsThird)
            val twoStopsSecond = interpolate(ZoomScaleTwoStopsSecond)
            val threeStops = interpolate(ZoomScaleThreeStops)
            val twoStops = interpolate(ZoomScaleTwoStops)
            // StyleSetup takes the interpolations in the order twoStopsThird, twoStopsSecond,
            // threeStopsSecond, threeStops, twoStops, which differs from the order they are
            // declared above. All five are expressions of one type, so a swapped position would
            // still compile, and any change to StyleSetup's parameters must keep the positions
            // matching by hand.
            this.loadStyle(
                style(
                    "mapbox://styles/mapbox/light-v10",
                    StyleSetup(
                        context,
                        twoStopsThird,
                        twoStopsSecond,
                        threeStopsSecond,
                        threeStops,
                        twoStops
                    )
                ),
                StyleLoadedListener(context)
            )

        }

    }
}
