/*
 * Serializable wrapper for a required four-level nested list of doubles; decoding fails when
 * coordinates is absent.
 */
package nl.nornedex.gourban.app.data.network.model.branch

import kotlinx.serialization.Serializable

@Serializable
data class BusinessAreaDTO(
    val coordinates: List<List<List<List<Double>>>>
)
