// Stand-in for the Mapbox Maps SDK v10 value types (com.mapbox.maps): camera, insets, screen
// geometry, query options and resource options.
package com.mapbox.maps

import android.content.Context
import com.mapbox.bindgen.Expected
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * Holds the SDK's camera, screen-geometry, query and resource value shapes, but ResourceOptions
 * and QueriedFeature keep fewer fields than their SDK counterparts.
 */
data class EdgeInsets(val top: Double, val left: Double, val bottom: Double, val right: Double)

data class ScreenCoordinate(val x: Double, val y: Double)

data class ScreenBox(val min: ScreenCoordinate, val max: ScreenCoordinate)

class CameraOptions private constructor(
    val center: Point?, val padding: EdgeInsets?, val anchor: ScreenCoordinate?,
    val zoom: Double?, val bearing: Double?, val pitch: Double?
) {
    fun toBuilder() = Builder().center(center).padding(padding).anchor(anchor).zoom(zoom).bearing(bearing).pitch(pitch)

    class Builder {
        private var center: Point? = null
        private var padding: EdgeInsets? = null
        private var anchor: ScreenCoordinate? = null
        private var zoom: Double? = null
        private var bearing: Double? = null
        private var pitch: Double? = null
        fun center(center: Point?) = apply { this.center = center }
        fun padding(padding: EdgeInsets?) = apply { this.padding = padding }
        fun anchor(anchor: ScreenCoordinate?) = apply { this.anchor = anchor }
        fun zoom(zoom: Double?) = apply { this.zoom = zoom }
        fun bearing(bearing: Double?) = apply { this.bearing = bearing }
        fun pitch(pitch: Double?) = apply { this.pitch = pitch }
        fun build() = CameraOptions(center, padding, anchor, zoom, bearing, pitch)
    }
}

data class CameraState(val center: Point, val padding: EdgeInsets, val zoom: Double, val bearing: Double, val pitch: Double)

class RenderedQueryGeometry private constructor(internal val shape: Any) {
    constructor(screenCoordinate: ScreenCoordinate) : this(screenCoordinate as Any)
    constructor(screenBox: ScreenBox) : this(screenBox as Any)
    constructor(screenCoordinates: List<ScreenCoordinate>) : this(screenCoordinates as Any)
}

data class RenderedQueryOptions(val layerIds: List<String>?, val filter: Expression?)

/**
 * Has no feature-state field, which the SDK's QueriedFeature carries.
 */
data class QueriedFeature(val feature: Feature, val source: String, val sourceLayer: String? = null)

fun interface QueryFeaturesCallback { fun run(features: Expected<String, List<QueriedFeature>>) }

enum class TileStoreUsageMode { DISABLED, READ_ONLY, READ_AND_UPDATE }

/**
 * Keeps only a token and a tile-store mode; the SDK's options also hold a base URL, data and asset
 * paths and a tile store.
 */
class ResourceOptions private constructor(val accessToken: String, val tileStoreUsageMode: TileStoreUsageMode) {
    fun toBuilder() = Builder().accessToken(accessToken).tileStoreUsageMode(tileStoreUsageMode)

    class Builder {
        private var accessToken = ""
        private var mode = TileStoreUsageMode.READ_AND_UPDATE
        fun accessToken(accessToken: String) = apply { this.accessToken = accessToken }
        fun tileStoreUsageMode(tileStoreUsageMode: TileStoreUsageMode) = apply { mode = tileStoreUsageMode }
        fun build() = ResourceOptions(accessToken, mode)
    }
}

class ResourceOptionsManager private constructor(var resourceOptions: ResourceOptions) {
    fun update(block: ResourceOptions.Builder.() -> Unit) {
        resourceOptions = resourceOptions.toBuilder().apply(block).build()
    }

    companion object {
        private var default: ResourceOptionsManager? = null

        @JvmStatic @JvmOverloads
        fun getDefault(context: Context, defaultToken: String? = null): ResourceOptionsManager =
            default ?: ResourceOptionsManager(ResourceOptions.Builder().accessToken(defaultToken.orEmpty()).build())
                .also { default = it }
    }
}
