/*
 * Kinds of payment source, with UNKNOWN for unmatched codes.
 */
package nl.nornedex.gourban.app.domain.model.paymentsource

enum class PaymentSourceType {
    PAYPAL,
    CREDIT_CARD,
    UNKNOWN;

    /**
     * Gives "credit_card", not the "CC" code from toStringNames.
     */
    override fun toString() = name.lowercase()
}
