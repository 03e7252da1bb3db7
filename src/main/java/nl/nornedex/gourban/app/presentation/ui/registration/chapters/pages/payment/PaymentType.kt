/*
 * The two payment types: pay as you go and top-up balance.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.payment

enum class PaymentType {
    PAY_AS_YOU_GO,
    TOP_UP_BALANCE
}
