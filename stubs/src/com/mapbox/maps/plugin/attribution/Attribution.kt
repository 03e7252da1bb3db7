// Stand-in for the Mapbox Maps SDK v10 attribution plugin (com.mapbox.maps.plugin.attribution): its settings.
package com.mapbox.maps.plugin.attribution

import com.mapbox.maps.MapView

class AttributionPlugin internal constructor() {
    var enabled = true
    var clickable = true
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

val MapView.attribution: AttributionPlugin get() = attributionPlugin
