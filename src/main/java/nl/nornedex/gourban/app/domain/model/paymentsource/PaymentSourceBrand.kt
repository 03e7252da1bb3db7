/*
 * Card brands that toPaymentSourceBrand maps raw brand codes onto.
 */
package nl.nornedex.gourban.app.domain.model.paymentsource

enum class PaymentSourceBrand {
    VISA,
    MASTERCARD,
    UNKNOWN
}
