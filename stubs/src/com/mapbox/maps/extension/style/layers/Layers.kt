// Stand-in for the Mapbox Maps SDK v10 layer base and style helpers
// (com.mapbox.maps.extension.style.layers): a layer keeps its id, source id and properties.
package com.mapbox.maps.extension.style.layers

import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility

abstract class Layer(val layerId: String, val sourceId: String) {
    val properties = LinkedHashMap<String, Any?>()
    internal fun put(name: String, value: Any?) { properties[name] = value }

    val visibility: Visibility? get() = properties["visibility"] as Visibility?
    val minZoom: Double? get() = properties["minzoom"] as Double?
    val maxZoom: Double? get() = properties["maxzoom"] as Double?
    val filter: Expression? get() = properties["filter"] as Expression?
    open fun visibility(visibility: Visibility): Layer = apply { put("visibility", visibility) }
    open fun minZoom(minZoom: Double): Layer = apply { put("minzoom", minZoom) }
    open fun maxZoom(maxZoom: Double): Layer = apply { put("maxzoom", maxZoom) }
    open fun filter(filter: Expression): Layer = apply { put("filter", filter) }
    open fun sourceLayer(sourceLayer: String): Layer = apply { put("source-layer", sourceLayer) }
}

fun Style.getLayer(layerId: String): Layer? = layers.firstOrNull { it.layerId == layerId }

inline fun <reified T : Layer> Style.getLayerAs(layerId: String): T? = getLayer(layerId) as? T

/**
 * Silently replaces a layer with the same id and puts the new one on top, whereas the SDK refuses
 * a duplicate id and throws MapboxStyleException.
 */
fun Style.addLayer(layer: Layer) { removeStyleLayer(layer.layerId); layers.add(layer) }
