/*
 * When a style finishes loading, runs MapBoxUtil.addImages and then
 * LayerUtil.setZoomLevelsForLayers on it, in that order.
 */
package nl.nornedex.gourban.app.utils.map

import android.content.Context
import com.mapbox.maps.Style

class StyleLoadedListener(val context: Context) : Style.OnStyleLoaded {
    override fun onStyleLoaded(style: Style) {
        MapBoxUtil.addImages(style, context)
        LayerUtil.setZoomLevelsForLayers(style)
    }
}
