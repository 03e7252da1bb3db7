/*
 * Carries a joined business account's code and optional name for kotlinx serialization.
 */
package nl.nornedex.gourban.app.data.network.model.businessacount

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding requires "code"; a missing "name" key becomes null.
 */
@Serializable
data class JoinedBusinessAccountDTO(
        @SerialName("code")
        val code: String,
        @SerialName("name")
        val name: String? = null
)
