/*
 * Serializable envelope that wraps a payload of any type T in one data field.
 */
package nl.nornedex.gourban.app.data.network.model

import kotlinx.serialization.Serializable

@Serializable
data class DataResponseDTO<T>(
    val data: T,
)
