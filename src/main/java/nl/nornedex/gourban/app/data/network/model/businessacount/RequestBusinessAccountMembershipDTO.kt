/*
 * Holds a business account membership request and its group for kotlinx serialization.
 */
package nl.nornedex.gourban.app.data.network.model.businessacount

import kotlinx.serialization.Serializable

@Serializable
data class RequestBusinessAccountMembershipDTO(
    val direction: String? = null,
    val group: Group,
    val id: Int,
    val state: String? = null
) {
    /**
     * Decoding fails if code is absent, while a missing name becomes null.
     */
    @Serializable
    data class Group(
        val code: String,
        val name: String? = null
    )
}
