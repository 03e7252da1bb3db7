// Stand-in for the Mapbox Maps SDK v10 style (com.mapbox.maps.Style): keeps the sources, layers
// (in draw order) and images a loaded style holds.
package com.mapbox.maps

import android.graphics.Bitmap
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.sources.Source

/**
 * Mutators here return nothing, where the SDK's return an Expected error result; styleLayers and
 * styleSources give bare ids rather than StyleObjectInfo entries.
 */
class Style internal constructor(val styleURI: String) {
    internal val sources = LinkedHashMap<String, Source>()
    internal val layers = mutableListOf<Layer>()
    internal val images = HashMap<String, Bitmap>()

    fun addImage(imageId: String, image: Bitmap) { images[imageId] = image }
    fun getStyleImage(imageId: String): Bitmap? = images[imageId]
    fun hasStyleImage(imageId: String) = images.containsKey(imageId)
    fun removeStyleImage(imageId: String) { images.remove(imageId) }
    fun styleSourceExists(sourceId: String) = sources.containsKey(sourceId)
    fun styleLayerExists(layerId: String) = layers.any { it.layerId == layerId }
    fun removeStyleLayer(layerId: String) { layers.removeAll { it.layerId == layerId } }
    fun removeStyleSource(sourceId: String) { sources.remove(sourceId) }
    val styleLayers: List<String> get() = layers.map { it.layerId }
    val styleSources: List<String> get() = sources.keys.toList()

    fun interface OnStyleLoaded { fun onStyleLoaded(style: Style) }

    companion object {
        const val MAPBOX_STREETS = "mapbox://styles/mapbox/streets-v11"
        const val LIGHT = "mapbox://styles/mapbox/light-v10"
        const val DARK = "mapbox://styles/mapbox/dark-v10"
    }
}
