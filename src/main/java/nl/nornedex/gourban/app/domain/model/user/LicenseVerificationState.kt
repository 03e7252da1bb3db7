/*
 * Lists the license verification states, including VERIFIED_BUT_NEEDS_CHECK and UNKNOWN.
 */
package nl.nornedex.gourban.app.domain.model.user

enum class LicenseVerificationState {
    VERIFIED,
    UNVERIFIED,
    CREATED,
    PROCESSING,
    REJECTED,
    RETRY,
    VERIFIED_BUT_NEEDS_CHECK,
    EXPIRED_LICENSE,
    REVIEW,
    UNKNOWN,
}
