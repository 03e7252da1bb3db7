/*
 * Models one business account member for kotlinx.serialization: code, guserId and state are
 * required, and the other fields default to null when absent.
 */
package nl.nornedex.gourban.app.data.network.model.businessacount

import kotlinx.serialization.Serializable

@Serializable
data class BusinessAccountMemberDTO(
    val code: String,
    val email: String? = null,
    val firstName: String? = null,
    val guserId: Int,
    val lastName: String? = null,
    val phone: String? = null,
    val state: String
) {
    companion object
}
