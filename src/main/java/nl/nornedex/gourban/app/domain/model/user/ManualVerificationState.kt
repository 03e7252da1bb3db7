/*
 * Lists manual verification states, all of which also appear in the license states.
 */
package nl.nornedex.gourban.app.domain.model.user

enum class ManualVerificationState {
    VERIFIED,
    UNVERIFIED,
    PROCESSING,
    REJECTED,
    RETRY,
    UNKNOWN
}
