/*
 * A vehicle part with code, title and float location pair; serializable.
 */
package nl.nornedex.gourban.app.domain.model.vehicle

import java.io.Serializable

data class VehiclePart(val code: String, val title: String, val location: Pair<Float, Float>) :
    Serializable
