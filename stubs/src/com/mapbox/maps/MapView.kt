// Stand-in for the Mapbox Maps SDK v10 map view (com.mapbox.maps.MapView): a plain View with the
// lifecycle calls, taps and one-finger pans (feeding the gestures plugin's listeners and the
// camera), and drawing of the visible layers' features as dots and lines over a plain background.
package com.mapbox.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.mapbox.android.gestures.AndroidGesturesManager
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.geojson.MultiPolygon
import com.mapbox.maps.extension.style.layers.generated.FillLayer
import com.mapbox.maps.extension.style.layers.generated.LineLayer
import com.mapbox.maps.plugin.animation.CameraAnimationsPlugin
import com.mapbox.maps.plugin.attribution.AttributionPlugin
import com.mapbox.maps.plugin.gestures.GesturesPlugin
import com.mapbox.maps.plugin.locationcomponent.LocationComponentPlugin
import com.mapbox.maps.plugin.logo.LogoPlugin

/**
 * A plain View here, not a FrameLayout as in Mapbox, so child views cannot be added to it.
 */
open class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val map = MapboxMap(this)
    internal val gesturesPlugin = GesturesPlugin()
    internal val cameraPlugin = CameraAnimationsPlugin(map)
    internal val locationPlugin = LocationComponentPlugin(this)
    internal val logoPlugin = LogoPlugin()
    internal val attributionPlugin = AttributionPlugin()
    internal var started = false
    private val moveDetector by lazy { AndroidGesturesManager(context).moveGestureDetector }
    private val slop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var moving = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun getMapboxMap(): MapboxMap = map

    fun onCreate(savedInstanceState: Bundle?) {}
    fun onStart() { started = true; locationPlugin.refresh() }
    fun onResume() {}
    fun onPause() {}
    fun onStop() { started = false; locationPlugin.refresh() }
    fun onDestroy() { started = false; locationPlugin.refresh() }
    fun onLowMemory() {}

    /**
     * Only one-finger pans and taps are handled; Mapbox also zooms, rotates and tilts on
     * multi-finger gestures and double taps.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downX = event.x; downY = event.y; lastX = downX; lastY = downY; moving = false }
            MotionEvent.ACTION_MOVE -> {
                // A released pan stops at once here; Mapbox keeps the camera moving with a fling.
                if (!moving && gesturesPlugin.scrollEnabled && Math.hypot((event.x - downX).toDouble(), (event.y - downY).toDouble()) > slop) {
                    moving = true
                    gesturesPlugin.moveListeners.toList().forEach { it.onMoveBegin(moveDetector) }
                }
                if (moving) {
                    if (gesturesPlugin.moveListeners.toList().none { it.onMove(moveDetector) }) {
                        val c = map.pixelForCoordinate(map.cameraState.center)
                        map.setCamera(CameraOptions.Builder().center(
                            map.coordinateForPixel(ScreenCoordinate(c.x - (event.x - lastX), c.y - (event.y - lastY)))).build())
                    }
                    lastX = event.x; lastY = event.y
                }
            }
            MotionEvent.ACTION_UP -> {
                if (moving) gesturesPlugin.moveListeners.toList().forEach { it.onMoveEnd(moveDetector) }
                else {
                    val point = map.coordinateForPixel(ScreenCoordinate(event.x.toDouble(), event.y.toDouble()))
                    gesturesPlugin.clickListeners.toList().any { it.onMapClick(point) }
                    performClick()
                }
                moving = false
            }
            MotionEvent.ACTION_CANCEL -> moving = false
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(Color.rgb(238, 238, 232))
        val r = 5 * resources.displayMetrics.density
        map.visibleLayers().forEach { layer ->
            paint.color = 0xFF000000.toInt() or (layer.layerId.hashCode() and 0x7F7F7F)
            map.sourceOf(layer)?.features.orEmpty().forEach { f ->
                val g = f.geometry() ?: return@forEach
                val pts = map.pointsOf(g).map { map.pixelForCoordinate(it) }
                when {
                    g is Point -> canvas.drawCircle(pts[0].x.toFloat(), pts[0].y.toFloat(), r, paint.apply { style = Paint.Style.FILL })
                    // Fill layers and polygons are drawn as outlines, not filled as Mapbox draws
                    // them, and every colour comes from the layer id's hash rather than the
                    // layer's paint properties.
                    layer is FillLayer || layer is LineLayer || g is Polygon || g is MultiPolygon -> {
                        val path = Path()
                        pts.forEachIndexed { i, p -> if (i == 0) path.moveTo(p.x.toFloat(), p.y.toFloat()) else path.lineTo(p.x.toFloat(), p.y.toFloat()) }
                        paint.style = Paint.Style.STROKE
                        paint.strokeWidth = r / 2
                        canvas.drawPath(path, paint)
                    }
                    else -> pts.forEach { canvas.drawCircle(it.x.toFloat(), it.y.toFloat(), r, paint.apply { style = Paint.Style.FILL }) }
                }
            }
        }
        locationPlugin.lastPoint?.takeIf { locationPlugin.settings.enabled }?.let {
            val p = map.pixelForCoordinate(it)
            paint.style = Paint.Style.FILL
            paint.color = Color.rgb(30, 120, 240)
            canvas.drawCircle(p.x.toFloat(), p.y.toFloat(), r * 1.5f, paint)
        }
    }
}
