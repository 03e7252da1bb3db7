// Stand-in for the Mapbox Maps SDK v10 GeoJSON source
// (com.mapbox.maps.extension.style.sources.generated.GeoJsonSource): keeps the features set on it.
package com.mapbox.maps.extension.style.sources.generated

import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Geometry
import com.mapbox.maps.extension.style.sources.Source

class GeoJsonSource private constructor(sourceId: String, features: List<Feature>) : Source(sourceId) {
    @Volatile internal var features: List<Feature> = features
        private set

    fun featureCollection(value: FeatureCollection) = apply { features = value.features().orEmpty().toList() }
    fun feature(value: Feature) = apply { features = listOf(value) }
    fun geometry(value: Geometry) = apply { features = listOf(Feature.fromGeometry(value)) }
    fun data(value: String) = apply { features = parse(value) }

    class Builder(val sourceId: String) {
        private var features: List<Feature> = emptyList()
        fun featureCollection(value: FeatureCollection) = apply { features = value.features().orEmpty().toList() }
        fun feature(value: Feature) = apply { features = listOf(value) }
        fun geometry(value: Geometry) = apply { features = listOf(Feature.fromGeometry(value)) }
        fun data(value: String) = apply { features = parse(value) }
        fun build() = GeoJsonSource(sourceId, features)
    }
}

/**
 * Text without a Feature or FeatureCollection type, such as a URL or a bare geometry, yields no
 * features, whereas the SDK loads URLs and accepts geometries.
 */
private fun parse(json: String): List<Feature> = when {
    json.contains("\"FeatureCollection\"") -> FeatureCollection.fromJson(json).features().orEmpty()
    json.contains("\"Feature\"") -> listOf(Feature.fromJson(json))
    else -> emptyList()
}

fun geoJsonSource(id: String, block: GeoJsonSource.Builder.() -> Unit = {}): GeoJsonSource =
    GeoJsonSource.Builder(id).apply(block).build()
