/*
 * Carries one membership request; only its id and code are never null.
 */
package nl.nornedex.gourban.app.domain.model.businessaccount

data class RequestBusinessAccountMembership(
    val id: Int,
    val state: BusinessAccountMemberRequestState?,
    val direction: String?,
    val code: String,
    val name: String?
    )
