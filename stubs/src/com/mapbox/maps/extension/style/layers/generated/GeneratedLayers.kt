// Stand-in for the Mapbox Maps SDK v10 symbol, fill and line layers and their DSL
// (com.mapbox.maps.extension.style.layers.generated): each setter stores its style property.
package com.mapbox.maps.extension.style.layers.generated

import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.extension.style.layers.properties.generated.TextAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility

/**
 * Each DSL lists only part of the SDK's properties for its layer type, and the setters keep every
 * value exactly as given, with no conversion.
 */
interface LayerDsl {
    fun visibility(visibility: Visibility): Layer
    fun minZoom(minZoom: Double): Layer
    fun maxZoom(maxZoom: Double): Layer
    fun filter(filter: Expression): Layer
    fun sourceLayer(sourceLayer: String): Layer
}

interface SymbolLayerDsl : LayerDsl {
    fun iconImage(iconImage: String): SymbolLayer
    fun iconImage(iconImage: Expression): SymbolLayer
    fun iconSize(iconSize: Double): SymbolLayer
    fun iconSize(iconSize: Expression): SymbolLayer
    fun iconAllowOverlap(iconAllowOverlap: Boolean): SymbolLayer
    fun iconIgnorePlacement(iconIgnorePlacement: Boolean): SymbolLayer
    fun iconAnchor(iconAnchor: IconAnchor): SymbolLayer
    fun iconOffset(iconOffset: List<Double>): SymbolLayer
    fun iconRotate(iconRotate: Double): SymbolLayer
    fun iconRotate(iconRotate: Expression): SymbolLayer
    fun iconOpacity(iconOpacity: Double): SymbolLayer
    fun symbolSortKey(symbolSortKey: Double): SymbolLayer
    fun symbolSortKey(symbolSortKey: Expression): SymbolLayer
    fun textField(textField: String): SymbolLayer
    fun textField(textField: Expression): SymbolLayer
    fun textSize(textSize: Double): SymbolLayer
    fun textColor(textColor: String): SymbolLayer
    fun textColor(textColor: Int): SymbolLayer
    fun textAnchor(textAnchor: TextAnchor): SymbolLayer
    fun textOffset(textOffset: List<Double>): SymbolLayer
    fun textAllowOverlap(textAllowOverlap: Boolean): SymbolLayer
}

interface FillLayerDsl : LayerDsl {
    fun fillColor(fillColor: String): FillLayer
    fun fillColor(fillColor: Int): FillLayer
    fun fillColor(fillColor: Expression): FillLayer
    fun fillOpacity(fillOpacity: Double): FillLayer
    fun fillOpacity(fillOpacity: Expression): FillLayer
    fun fillOutlineColor(fillOutlineColor: String): FillLayer
    fun fillOutlineColor(fillOutlineColor: Int): FillLayer
    fun fillAntialias(fillAntialias: Boolean): FillLayer
    fun fillPattern(fillPattern: String): FillLayer
}

interface LineLayerDsl : LayerDsl {
    fun lineColor(lineColor: String): LineLayer
    fun lineColor(lineColor: Int): LineLayer
    fun lineColor(lineColor: Expression): LineLayer
    fun lineWidth(lineWidth: Double): LineLayer
    fun lineWidth(lineWidth: Expression): LineLayer
    fun lineOpacity(lineOpacity: Double): LineLayer
    fun lineCap(lineCap: LineCap): LineLayer
    fun lineJoin(lineJoin: LineJoin): LineLayer
    fun lineDasharray(lineDasharray: List<Double>): LineLayer
    fun lineOffset(lineOffset: Double): LineLayer
    fun lineBlur(lineBlur: Double): LineLayer
}

class SymbolLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId), SymbolLayerDsl {
    private fun set(name: String, value: Any?) = apply { put(name, value) }
    override fun iconImage(iconImage: String) = set("icon-image", iconImage)
    override fun iconImage(iconImage: Expression) = set("icon-image", iconImage)
    override fun iconSize(iconSize: Double) = set("icon-size", iconSize)
    override fun iconSize(iconSize: Expression) = set("icon-size", iconSize)
    override fun iconAllowOverlap(iconAllowOverlap: Boolean) = set("icon-allow-overlap", iconAllowOverlap)
    override fun iconIgnorePlacement(iconIgnorePlacement: Boolean) = set("icon-ignore-placement", iconIgnorePlacement)
    override fun iconAnchor(iconAnchor: IconAnchor) = set("icon-anchor", iconAnchor)
    override fun iconOffset(iconOffset: List<Double>) = set("icon-offset", iconOffset)
    override fun iconRotate(iconRotate: Double) = set("icon-rotate", iconRotate)
    override fun iconRotate(iconRotate: Expression) = set("icon-rotate", iconRotate)
    override fun iconOpacity(iconOpacity: Double) = set("icon-opacity", iconOpacity)
    override fun symbolSortKey(symbolSortKey: Double) = set("symbol-sort-key", symbolSortKey)
    override fun symbolSortKey(symbolSortKey: Expression) = set("symbol-sort-key", symbolSortKey)
    override fun textField(textField: String) = set("text-field", textField)
    override fun textField(textField: Expression) = set("text-field", textField)
    override fun textSize(textSize: Double) = set("text-size", textSize)
    override fun textColor(textColor: String) = set("text-color", textColor)
    /**
     * Keeps the raw color int, whereas the SDK turns an int color into an rgba expression before
     * storing it.
     */
    override fun textColor(textColor: Int) = set("text-color", textColor)
    override fun textAnchor(textAnchor: TextAnchor) = set("text-anchor", textAnchor)
    override fun textOffset(textOffset: List<Double>) = set("text-offset", textOffset)
    override fun textAllowOverlap(textAllowOverlap: Boolean) = set("text-allow-overlap", textAllowOverlap)
}

class FillLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId), FillLayerDsl {
    private fun set(name: String, value: Any?) = apply { put(name, value) }
    override fun fillColor(fillColor: String) = set("fill-color", fillColor)
    /**
     * Raw color int kept here, unlike the SDK's rgba conversion.
     */
    override fun fillColor(fillColor: Int) = set("fill-color", fillColor)
    override fun fillColor(fillColor: Expression) = set("fill-color", fillColor)
    override fun fillOpacity(fillOpacity: Double) = set("fill-opacity", fillOpacity)
    override fun fillOpacity(fillOpacity: Expression) = set("fill-opacity", fillOpacity)
    override fun fillOutlineColor(fillOutlineColor: String) = set("fill-outline-color", fillOutlineColor)
    /**
     * Raw color int kept here, unlike the SDK's rgba conversion.
     */
    override fun fillOutlineColor(fillOutlineColor: Int) = set("fill-outline-color", fillOutlineColor)
    override fun fillAntialias(fillAntialias: Boolean) = set("fill-antialias", fillAntialias)
    override fun fillPattern(fillPattern: String) = set("fill-pattern", fillPattern)
}

class LineLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId), LineLayerDsl {
    private fun set(name: String, value: Any?) = apply { put(name, value) }
    override fun lineColor(lineColor: String) = set("line-color", lineColor)
    /**
     * Raw color int kept here, unlike the SDK's rgba conversion.
     */
    override fun lineColor(lineColor: Int) = set("line-color", lineColor)
    override fun lineColor(lineColor: Expression) = set("line-color", lineColor)
    override fun lineWidth(lineWidth: Double) = set("line-width", lineWidth)
    override fun lineWidth(lineWidth: Expression) = set("line-width", lineWidth)
    override fun lineOpacity(lineOpacity: Double) = set("line-opacity", lineOpacity)
    override fun lineCap(lineCap: LineCap) = set("line-cap", lineCap)
    override fun lineJoin(lineJoin: LineJoin) = set("line-join", lineJoin)
    override fun lineDasharray(lineDasharray: List<Double>) = set("line-dasharray", lineDasharray)
    override fun lineOffset(lineOffset: Double) = set("line-offset", lineOffset)
    override fun lineBlur(lineBlur: Double) = set("line-blur", lineBlur)
}

fun symbolLayer(layerId: String, sourceId: String, block: SymbolLayerDsl.() -> Unit): SymbolLayer =
    SymbolLayer(layerId, sourceId).apply(block)

fun fillLayer(layerId: String, sourceId: String, block: FillLayerDsl.() -> Unit): FillLayer =
    FillLayer(layerId, sourceId).apply(block)

fun lineLayer(layerId: String, sourceId: String, block: LineLayerDsl.() -> Unit): LineLayer =
    LineLayer(layerId, sourceId).apply(block)
