/*
 * Serializable wrapper around a single required string field, state.
 */
package nl.nornedex.gourban.app.data.network.model.businessacount

import kotlinx.serialization.Serializable

@Serializable
data class BusinessAccountMemberRequestStatusDTO(
    val state: String,
)
