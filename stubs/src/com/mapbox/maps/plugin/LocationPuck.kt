// Stand-in for the Mapbox Maps SDK v10 location puck settings (com.mapbox.maps.plugin.LocationPuck2D).
package com.mapbox.maps.plugin

import android.graphics.drawable.Drawable

sealed class LocationPuck

data class LocationPuck2D @JvmOverloads constructor(
    var topImage: Drawable? = null,
    var bearingImage: Drawable? = null,
    var shadowImage: Drawable? = null,
    var scaleExpression: String? = null,
    var opacity: Float = 1f
) : LocationPuck()
