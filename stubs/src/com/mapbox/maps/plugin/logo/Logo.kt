// Stand-in for the Mapbox Maps SDK v10 logo plugin (com.mapbox.maps.plugin.logo): its settings.
package com.mapbox.maps.plugin.logo

import com.mapbox.maps.MapView

class LogoPlugin internal constructor() {
    var enabled = true
    /**
     * Defaults to gravity 0 and zero margins, while the SDK defaults to bottom-start gravity with
     * non-zero margins.
     */
    var position = 0
    var marginLeft = 0f
    var marginTop = 0f
    var marginRight = 0f
    var marginBottom = 0f
}

val MapView.logo: LogoPlugin get() = logoPlugin
