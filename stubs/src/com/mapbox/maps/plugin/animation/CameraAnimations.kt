// Stand-in for the Mapbox Maps SDK v10 camera animation plugin (com.mapbox.maps.plugin.animation):
// flyTo/easeTo move the camera at once; zoom and centre listeners hear every camera change.
package com.mapbox.maps.plugin.animation

import com.mapbox.common.Cancelable
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.CameraState
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap

fun interface CameraAnimatorChangeListener<T> { fun onChanged(updatedValue: T) }

class MapAnimationOptions private constructor(val duration: Long?, val startDelay: Long?) {
    class Builder {
        private var duration: Long? = null
        private var startDelay: Long? = null
        fun duration(duration: Long) = apply { this.duration = duration }
        fun startDelay(startDelay: Long) = apply { this.startDelay = startDelay }
        fun build() = MapAnimationOptions(duration, startDelay)
    }

    companion object {
        fun mapAnimationOptions(block: Builder.() -> Unit) = Builder().apply(block).build()
    }
}

class CameraAnimationsPlugin internal constructor(private val map: MapboxMap) {
    private val zoomListeners = mutableListOf<CameraAnimatorChangeListener<Double>>()
    private val centerListeners = mutableListOf<CameraAnimatorChangeListener<Point>>()

    fun addCameraZoomChangeListener(listener: CameraAnimatorChangeListener<Double>) { zoomListeners += listener }
    fun removeCameraZoomChangeListener(listener: CameraAnimatorChangeListener<Double>) { zoomListeners -= listener }
    fun addCameraCenterChangeListener(listener: CameraAnimatorChangeListener<Point>) { centerListeners += listener }
    fun removeCameraCenterChangeListener(listener: CameraAnimatorChangeListener<Point>) { centerListeners -= listener }

    @JvmOverloads
    fun flyTo(cameraOptions: CameraOptions, animationOptions: MapAnimationOptions? = null): Cancelable {
        map.setCamera(cameraOptions)
        // Cancelling the returned Cancelable does nothing, because the camera has already moved.
        // In the SDK, cancelling stops the running animation.
        return Cancelable {}
    }

    @JvmOverloads
    fun easeTo(cameraOptions: CameraOptions, animationOptions: MapAnimationOptions? = null) = flyTo(cameraOptions, animationOptions)

    internal fun dispatch(old: CameraState, new: CameraState) {
        if (old.zoom != new.zoom) zoomListeners.toList().forEach { it.onChanged(new.zoom) }
        if (old.center != new.center) centerListeners.toList().forEach { it.onChanged(new.center) }
    }
}

val MapView.camera: CameraAnimationsPlugin get() = cameraPlugin

@JvmOverloads
fun MapboxMap.flyTo(cameraOptions: CameraOptions, animationOptions: MapAnimationOptions? = null): Cancelable =
    view.cameraPlugin.flyTo(cameraOptions, animationOptions)

@JvmOverloads
fun MapboxMap.easeTo(cameraOptions: CameraOptions, animationOptions: MapAnimationOptions? = null): Cancelable =
    view.cameraPlugin.easeTo(cameraOptions, animationOptions)
