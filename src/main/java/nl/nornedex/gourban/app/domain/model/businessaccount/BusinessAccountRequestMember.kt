/*
 * Describes one request tied to a business account; every field except requestId may be null.
 */
package nl.nornedex.gourban.app.domain.model.businessaccount

import kotlinx.serialization.Serializable

@Serializable
data class BusinessAccountRequestMember(
    val requestId: Int,
    val state: BusinessAccountMemberRequestState?,
    val email: String?,
    val phone: String?,
    val referralCode: String?,
)
