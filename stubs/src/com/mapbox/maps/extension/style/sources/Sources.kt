// Stand-in for the Mapbox Maps SDK v10 source helpers (com.mapbox.maps.extension.style.sources).
package com.mapbox.maps.extension.style.sources

import com.mapbox.maps.Style

abstract class Source(val sourceId: String)

fun Style.getSource(sourceId: String): Source? = sources[sourceId]

inline fun <reified T : Source> Style.getSourceAs(sourceId: String): T? = getSource(sourceId) as? T

/**
 * Overwrites a same-id source; the SDK throws instead.
 */
fun Style.addSource(source: Source) { sources[source.sourceId] = source }
