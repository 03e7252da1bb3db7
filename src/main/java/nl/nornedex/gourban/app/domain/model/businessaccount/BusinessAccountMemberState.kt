/*
 * Enumerates whether a member is active or inactive; BusinessAccountMember stores it as nullable.
 */
package nl.nornedex.gourban.app.domain.model.businessaccount

enum class BusinessAccountMemberState {ACTIVE, INACTIVE}
