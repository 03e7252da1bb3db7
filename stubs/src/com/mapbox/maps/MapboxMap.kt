// Stand-in for the Mapbox Maps SDK v10 map (com.mapbox.maps.MapboxMap): holds the camera and the
// loaded style, projects with Web Mercator (512 px world at zoom 0, camera centre at the centre of
// the padded view) and answers rendered-feature queries from the queried layers' GeoJSON sources.
package com.mapbox.maps

import android.os.Handler
import android.os.Looper
import com.mapbox.bindgen.ExpectedFactory
import com.mapbox.common.Cancelable
import com.mapbox.geojson.Geometry
import com.mapbox.geojson.LineString
import com.mapbox.geojson.MultiLineString
import com.mapbox.geojson.MultiPoint
import com.mapbox.geojson.MultiPolygon
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.maps.extension.style.StyleExtensionImpl
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.style
import com.mapbox.maps.extension.observable.eventdata.StyleLoadedEventData
import com.mapbox.maps.plugin.delegates.listeners.OnStyleLoadedListener
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.hypot
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.tan

class MapboxMap internal constructor(internal val view: MapView) {
    var style: Style? = null
        private set
    var cameraState = CameraState(Point.fromLngLat(0.0, 0.0), EdgeInsets(0.0, 0.0, 0.0, 0.0), 0.0, 0.0, 0.0)
        private set
    private val styleLoadedListeners = mutableListOf<OnStyleLoadedListener>()
    private val main = Handler(Looper.getMainLooper())

    fun setCamera(cameraOptions: CameraOptions) {
        val c = cameraState
        cameraState = CameraState(
            cameraOptions.center ?: c.center, cameraOptions.padding ?: c.padding,
            (cameraOptions.zoom ?: c.zoom).coerceIn(0.0, 22.0), cameraOptions.bearing ?: c.bearing, cameraOptions.pitch ?: c.pitch
        )
        view.cameraPlugin.dispatch(c, cameraState)
        view.invalidate()
    }

    @JvmOverloads
    fun loadStyleUri(styleUri: String, onStyleLoaded: Style.OnStyleLoaded? = null) = loadStyle(style(styleUri) {}, onStyleLoaded)

    @JvmOverloads
    fun loadStyle(styleExtension: StyleExtensionImpl, onStyleLoaded: Style.OnStyleLoaded? = null) {
        val begin = System.currentTimeMillis()
        // Nothing is fetched from the style URI; only the extension's own sources and layers are
        // loaded.
        main.post {
            val loaded = Style(styleExtension.styleUri)
            styleExtension.sources.forEach { loaded.sources[it.sourceId] = it }
            loaded.layers.addAll(styleExtension.layers)
            style = loaded
            onStyleLoaded?.onStyleLoaded(loaded)
            val data = StyleLoadedEventData(begin, System.currentTimeMillis())
            styleLoadedListeners.toList().forEach { it.onStyleLoaded(data) }
            view.invalidate()
        }
    }

    fun getStyle(onStyleLoaded: Style.OnStyleLoaded) {
        style?.let { onStyleLoaded.onStyleLoaded(it) } ?: styleLoadedListeners.add(object : OnStyleLoadedListener {
            override fun onStyleLoaded(eventData: StyleLoadedEventData) {
                styleLoadedListeners.remove(this)
                onStyleLoaded.onStyleLoaded(style!!)
            }
        })
    }

    fun addOnStyleLoadedListener(listener: OnStyleLoadedListener) { styleLoadedListeners.add(listener) }
    fun removeOnStyleLoadedListener(listener: OnStyleLoadedListener) { styleLoadedListeners.remove(listener) }

    private val width get() = if (view.width > 0) view.width.toDouble() else 1080.0
    private val height get() = if (view.height > 0) view.height.toDouble() else 1920.0
    private fun scale(zoom: Double) = 512.0 * Math.pow(2.0, zoom)
    private fun worldX(lon: Double) = (lon + 180.0) / 360.0
    private fun worldY(lat: Double): Double {
        val r = Math.toRadians(lat.coerceIn(-85.0511287798, 85.0511287798))
        return (1 - ln(tan(PI / 4 + r / 2)) / PI) / 2
    }
    private fun lon(wx: Double) = wx * 360.0 - 180.0
    private fun lat(wy: Double) = Math.toDegrees(2 * atan(exp(PI * (1 - 2 * wy))) - PI / 2)
    private fun centrePixel(p: EdgeInsets) =
        ScreenCoordinate(p.left + (width - p.left - p.right) / 2, p.top + (height - p.top - p.bottom) / 2)

    /**
     * Bearing and pitch are stored but never used in projecting, so the map does not rotate or
     * tilt here as it does in Mapbox.
     */
    fun pixelForCoordinate(coordinate: Point): ScreenCoordinate {
        val c = cameraState
        val s = scale(c.zoom)
        val o = centrePixel(c.padding)
        return ScreenCoordinate(
            o.x + (worldX(coordinate.longitude()) - worldX(c.center.longitude())) * s,
            o.y + (worldY(coordinate.latitude()) - worldY(c.center.latitude())) * s
        )
    }

    fun coordinateForPixel(pixel: ScreenCoordinate): Point {
        val c = cameraState
        val s = scale(c.zoom)
        val o = centrePixel(c.padding)
        return Point.fromLngLat(
            lon(worldX(c.center.longitude()) + (pixel.x - o.x) / s),
            lat(worldY(c.center.latitude()) + (pixel.y - o.y) / s)
        )
    }

    fun pixelsForCoordinates(coordinates: List<Point>) = coordinates.map { pixelForCoordinate(it) }
    fun coordinatesForPixels(pixels: List<ScreenCoordinate>) = pixels.map { coordinateForPixel(it) }

    fun cameraForCoordinates(coordinates: List<Point>, padding: EdgeInsets, bearing: Double?, pitch: Double?): CameraOptions {
        val xs = coordinates.map { worldX(it.longitude()) }
        val ys = coordinates.map { worldY(it.latitude()) }
        val dx = (xs.maxOrNull() ?: 0.0) - (xs.minOrNull() ?: 0.0)
        val dy = (ys.maxOrNull() ?: 0.0) - (ys.minOrNull() ?: 0.0)
        val w = max(1.0, width - padding.left - padding.right)
        val h = max(1.0, height - padding.top - padding.bottom)
        val zoom = log2(min(w / max(dx * 512, 1e-9), h / max(dy * 512, 1e-9))).coerceIn(0.0, 22.0)
        val mx = ((xs.maxOrNull() ?: 0.5) + (xs.minOrNull() ?: 0.5)) / 2
        val my = ((ys.maxOrNull() ?: 0.5) + (ys.minOrNull() ?: 0.5)) / 2
        return CameraOptions.Builder().center(Point.fromLngLat(lon(mx), lat(my))).padding(padding)
            .zoom(zoom).bearing(bearing).pitch(pitch).build()
    }

    /** Layers drawn at the current zoom, bottom first. */
    internal fun visibleLayers(): List<Layer> = style?.layers.orEmpty().filter {
        val z = cameraState.zoom
        it.visibility != Visibility.NONE && (it.minZoom ?: 0.0) <= z && z < (it.maxZoom ?: 24.0)
    }

    internal fun sourceOf(layer: Layer) = style?.sources?.get(layer.sourceId) as? GeoJsonSource

    fun queryRenderedFeatures(
        geometry: RenderedQueryGeometry, options: RenderedQueryOptions, callback: QueryFeaturesCallback
    ): Cancelable {
        if (style == null) {
            callback.run(ExpectedFactory.createError("Style is not loaded"))
            return Cancelable {}
        }
        val found = mutableListOf<QueriedFeature>()
        visibleLayers().asReversed().filter { options.layerIds == null || it.layerId in options.layerIds }.forEach { layer ->
            sourceOf(layer)?.features.orEmpty().forEach { f ->
                if (f.geometry()?.let { hits(it, geometry.shape) } == true) found += QueriedFeature(f, layer.sourceId)
            }
        }
        // The callback runs before this returns; Mapbox delivers the result asynchronously.
        callback.run(ExpectedFactory.createValue(found))
        return Cancelable {}
    }

    /**
     * A box hits when a feature vertex lies inside it or the box centre hits, so a line crossing
     * the box away from its centre with no vertex inside is missed, though Mapbox would report it.
     */
    private fun hits(g: Geometry, shape: Any): Boolean = when (shape) {
        is ScreenCoordinate -> hitsAt(g, shape)
        is ScreenBox -> pointsOf(g).any {
            val p = pixelForCoordinate(it)
            p.x in shape.min.x..shape.max.x && p.y in shape.min.y..shape.max.y
        } || hitsAt(g, ScreenCoordinate((shape.min.x + shape.max.x) / 2, (shape.min.y + shape.max.y) / 2))
        is List<*> -> shape.any { it is ScreenCoordinate && hitsAt(g, it) }
        else -> false
    }

    private fun hitsAt(g: Geometry, at: ScreenCoordinate): Boolean {
        // With HIT_RADIUS_DP at 20, a tap within 20 dp of a point or 10 dp of a line segment hits
        // here; Mapbox hits only features whose rendered shape covers the queried pixel.
        val tolerance = HIT_RADIUS_DP * view.resources.displayMetrics.density
        fun near(p: Point) = pixelForCoordinate(p).let { hypot(it.x - at.x, it.y - at.y) <= tolerance }
        fun nearLine(ps: List<Point>) = ps.zipWithNext().any { (a, b) -> segmentDistance(pixelForCoordinate(a), pixelForCoordinate(b), at) <= tolerance / 2 }
        return when (g) {
            is Point -> near(g)
            is MultiPoint -> g.coordinates().any(::near)
            is LineString -> nearLine(g.coordinates())
            is MultiLineString -> g.coordinates().any(::nearLine)
            is Polygon -> inPolygon(g.coordinates(), coordinateForPixel(at))
            is MultiPolygon -> g.coordinates().any { inPolygon(it, coordinateForPixel(at)) }
            else -> false
        }
    }

    private fun segmentDistance(a: ScreenCoordinate, b: ScreenCoordinate, p: ScreenCoordinate): Double {
        val dx = b.x - a.x
        val dy = b.y - a.y
        val len = dx * dx + dy * dy
        val t = if (len == 0.0) 0.0 else (((p.x - a.x) * dx + (p.y - a.y) * dy) / len).coerceIn(0.0, 1.0)
        return hypot(a.x + t * dx - p.x, a.y + t * dy - p.y)
    }

    /** Even-odd rule over all rings, so holes are left out. */
    private fun inPolygon(rings: List<List<Point>>, p: Point): Boolean {
        var inside = false
        for (ring in rings) for (i in ring.indices) {
            val a = ring[i]
            val b = ring[(i + 1) % ring.size]
            if ((a.latitude() > p.latitude()) != (b.latitude() > p.latitude()) &&
                p.longitude() < (b.longitude() - a.longitude()) * (p.latitude() - a.latitude()) / (b.latitude() - a.latitude()) + a.longitude()
            ) inside = !inside
        }
        return inside
    }

    internal fun pointsOf(g: Geometry): List<Point> = when (g) {
        is Point -> listOf(g)
        is MultiPoint -> g.coordinates()
        is LineString -> g.coordinates()
        is MultiLineString -> g.coordinates().flatten()
        is Polygon -> g.coordinates().flatten()
        is MultiPolygon -> g.coordinates().flatten().flatten()
        else -> emptyList()
    }

    companion object {
        /** How far (dp) from a feature's drawn position a tap still hits it. */
        const val HIT_RADIUS_DP = 20.0
    }
}
