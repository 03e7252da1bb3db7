// Stand-in for the Mapbox Maps SDK v10 gestures plugin (com.mapbox.maps.plugin.gestures): the
// settings and the click and move listeners MapView's touch handling calls.
package com.mapbox.maps.plugin.gestures

import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap

fun interface OnMapClickListener { fun onMapClick(point: Point): Boolean }

interface OnMoveListener {
    fun onMoveBegin(detector: MoveGestureDetector)
    fun onMove(detector: MoveGestureDetector): Boolean
    fun onMoveEnd(detector: MoveGestureDetector)
}

class GesturesPlugin internal constructor() {
    var rotateEnabled = true
    var pitchEnabled = true
    var scrollEnabled = true
    var pinchToZoomEnabled = true
    var doubleTapToZoomInEnabled = true
    internal val clickListeners = mutableListOf<OnMapClickListener>()
    internal val moveListeners = mutableListOf<OnMoveListener>()

    /**
     * Adding the same listener twice keeps two entries in this stub and one remove drops only one
     * of them, whereas the Mapbox plugin holds its click and move listeners in a set, so a second
     * add changes nothing there.
     */
    fun addOnMapClickListener(listener: OnMapClickListener) { clickListeners += listener }
    fun removeOnMapClickListener(listener: OnMapClickListener) { clickListeners -= listener }
    fun addOnMoveListener(listener: OnMoveListener) { moveListeners += listener }
    fun removeOnMoveListener(listener: OnMoveListener) { moveListeners -= listener }
}

val MapView.gestures: GesturesPlugin get() = gesturesPlugin

fun MapboxMap.addOnMapClickListener(listener: OnMapClickListener) = view.gesturesPlugin.addOnMapClickListener(listener)
fun MapboxMap.removeOnMapClickListener(listener: OnMapClickListener) = view.gesturesPlugin.removeOnMapClickListener(listener)
fun MapboxMap.addOnMoveListener(listener: OnMoveListener) = view.gesturesPlugin.addOnMoveListener(listener)
fun MapboxMap.removeOnMoveListener(listener: OnMoveListener) = view.gesturesPlugin.removeOnMoveListener(listener)
