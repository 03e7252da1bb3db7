/*
 * Lists the three payment states a user can be in.
 */
package nl.nornedex.gourban.app.domain.model.user

enum class PaymentState {
    SOURCE_ADDED,
    PUSH_COMPLETED,
    UNKNOWN,
}
