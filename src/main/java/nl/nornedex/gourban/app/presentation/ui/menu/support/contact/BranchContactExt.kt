/*
 * Provides extension properties and a point-in-polygon test for Branch. contains checks each
 * polygon's outline with inRing and rejects points that fall inside any of its holes.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.support.contact

import nl.nornedex.gourban.app.domain.model.branch.Branch

/** The branch's kind from its types; null for branches that are not a country. */
val Branch.type: Branch.Type? get() = Branch.Type.values().firstOrNull { it.name in types }

/** A country branch's code is the ISO code of its country. */
val Branch.countryIsoCode: String get() = code

/** What tells two branches apart. */
val Branch.seed: Int get() = id

/**
 * Whether the point lies in the branch's business area (polygons of [longitude, latitude] rings;
 * the first ring is the outline, the others are holes).
 */
fun Branch.contains(latitude: Double, longitude: Double): Boolean =
    businessArea?.coordinates.orEmpty().any { polygon ->
        polygon.firstOrNull()?.let { inRing(it, latitude, longitude) } == true &&
            polygon.drop(1).none { inRing(it, latitude, longitude) }
    }

/**
 * Uses even-odd ray casting: every edge that crosses the point's latitude to the east of the point
 * flips inside, so an odd count means inside. An empty ring gives false.
 */
private fun inRing(ring: List<List<Double>>, latitude: Double, longitude: Double): Boolean {
    var inside = false
    for (i in ring.indices) {
        val (x1, y1) = ring[i]
        val (x2, y2) = ring[(i + ring.size - 1) % ring.size]
        // The division only runs when y1 and y2 lie on opposite sides of the latitude, so y2 - y1
        // is never zero there.
        if ((y1 > latitude) != (y2 > latitude) && longitude < (x2 - x1) * (latitude - y1) / (y2 - y1) + x1) inside = !inside
    }
    return inside
}
