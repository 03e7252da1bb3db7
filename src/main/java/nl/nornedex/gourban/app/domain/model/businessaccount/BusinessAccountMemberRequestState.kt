/*
 * Enumerates the four states a business account membership request can take.
 */
package nl.nornedex.gourban.app.domain.model.businessaccount

enum class BusinessAccountMemberRequestState {APPROVED, RETRACTED, REJECTED, REQUESTED}
