// Stand-in for the Mapbox Maps SDK v10 location component plugin
// (com.mapbox.maps.plugin.locationcomponent): while enabled and the map is started it follows
// Android's LocationManager (gps, network and fused providers) and reports each position.
package com.mapbox.maps.plugin.locationcomponent

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.LocationPuck
import com.mapbox.maps.plugin.LocationPuck2D

fun interface OnIndicatorPositionChangedListener { fun onIndicatorPositionChanged(point: Point) }

class LocationComponentSettings(
    var enabled: Boolean = false,
    var pulsingEnabled: Boolean = false,
    var locationPuck: LocationPuck = LocationPuck2D()
)

class LocationComponentPlugin internal constructor(private val view: MapView) : LocationListener {
    internal val settings = LocationComponentSettings()
    private val listeners = mutableListOf<OnIndicatorPositionChangedListener>()
    private var listening = false
    internal var lastPoint: Point? = null

    var enabled: Boolean
        get() = settings.enabled
        set(value) = updateSettings { enabled = value }
    var locationPuck: LocationPuck
        get() = settings.locationPuck
        set(value) = updateSettings { locationPuck = value }

    fun getSettings() = settings
    fun updateSettings(block: LocationComponentSettings.() -> Unit) { settings.block(); refresh() }
    fun addOnIndicatorPositionChangedListener(listener: OnIndicatorPositionChangedListener) {
        listeners += listener
        lastPoint?.let { listener.onIndicatorPositionChanged(it) }
    }
    fun removeOnIndicatorPositionChangedListener(listener: OnIndicatorPositionChangedListener) { listeners -= listener }

    private val manager get() = view.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val providers get() = manager.allProviders.filter { it != LocationManager.PASSIVE_PROVIDER }

    internal fun refresh() {
        val want = settings.enabled && view.started
        if (want == listening) return
        listening = want
        try {
            if (want) {
                providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }?.let(::onLocationChanged)
                providers.forEach { manager.requestLocationUpdates(it, 0L, 0f, this, Looper.getMainLooper()) }
            } else manager.removeUpdates(this)
        } catch (e: SecurityException) {
            listening = false
        }
    }

    override fun onLocationChanged(location: Location) {
        val point = Point.fromLngLat(location.longitude, location.latitude)
        lastPoint = point
        // Each fix reaches the listeners once, without animation, while the SDK reports the puck's
        // animated position as it moves.
        listeners.toList().forEach { it.onIndicatorPositionChanged(point) }
        view.invalidate()
    }

    override fun onProviderEnabled(provider: String) {}
    override fun onProviderDisabled(provider: String) {}
}

val MapView.location: LocationComponentPlugin get() = locationPlugin
