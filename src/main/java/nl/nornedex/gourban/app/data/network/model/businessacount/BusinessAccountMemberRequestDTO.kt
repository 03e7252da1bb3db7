/*
 * Holds one member request as a kotlinx-serializable value: the user and id are required when
 * decoding, while state and direction default to null.
 */
package nl.nornedex.gourban.app.data.network.model.businessacount

import kotlinx.serialization.Serializable

@Serializable
data class BusinessAccountMemberRequestDTO(
    val guser: MemberRequestUser,
    val id: Int,
    val state: String? = null,
    val direction: String? = null
) {
    /**
     * Every contact field defaults to null, so a payload may omit any of them.
     */
    @Serializable
    data class MemberRequestUser(
        val email: String? = null,
        val phone: String? = null,
        val referralCode: String? = null,
    )
}
