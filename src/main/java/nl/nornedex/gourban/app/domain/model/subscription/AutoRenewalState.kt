/*
 * Lists the auto-renewal states of a subscription, including FAILED and UNKNOWN.
 */
package nl.nornedex.gourban.app.domain.model.subscription

enum class AutoRenewalState {
    ACTIVE,
    INACTIVE,
    FAILED,
    UNKNOWN,
}
