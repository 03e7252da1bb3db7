// Stand-in for the directions service: a straight-line route between two points, as a precision-6
// encoded polyline, with the distance in metres and a duration from a walking/cycling/driving speed.
package stubs.backend

import kotlin.math.roundToLong

private val SPEED_M_PER_S = mapOf("walking" to 5.0 / 3.6, "cycling" to 15.0 / 3.6, "bicycling" to 15.0 / 3.6, "driving" to 30.0 / 3.6)

fun encodePolyline(points: List<Geo>, precision: Int = 6): String {
    val factor = Math.pow(10.0, precision.toDouble())
    val out = StringBuilder()
    var lastLat = 0L
    var lastLon = 0L
    fun enc(v: Long) {
        var x = if (v < 0) (v shl 1).inv() else v shl 1
        while (x >= 0x20) { out.append(((0x20 or (x and 0x1f).toInt()) + 63).toChar()); x = x shr 5 }
        out.append((x + 63).toInt().toChar())
    }
    points.forEach { p ->
        val lat = (p.lat * factor).roundToLong()
        val lon = (p.lon * factor).roundToLong()
        enc(lat - lastLat); enc(lon - lastLon)
        lastLat = lat; lastLon = lon
    }
    return out.toString()
}

private fun point(v: String?, name: String): Geo {
    val parts = v?.split(",")?.mapNotNull { it.trim().toDoubleOrNull() }
    if (parts == null || parts.size != 2) fail(400, "INVALID_REQUEST", "$name must be latitude,longitude")
    return Geo(parts[1], parts[0])
}

fun Router.directionsService() {
    get("directions/**", Auth.NONE) { c ->
        val from = point(c.q("origin"), "origin")
        val to = point(c.q("destination"), "destination")
        val speed = SPEED_M_PER_S[c.q("mode")?.lowercase() ?: "walking"] ?: fail(400, "INVALID_REQUEST", "Unknown mode ${c.q("mode")}")
        val distance = metres(from, to)
        val route = mapOf("distance" to Math.round(distance * 10) / 10.0, "duration" to Math.round(distance / speed).toDouble(), "geometry" to encodePolyline(listOf(from, to)))
        Reply(200, BackendServer.JSON, j(mapOf("routes" to listOf(route), "status" to "OK")).toString())
    }
}
