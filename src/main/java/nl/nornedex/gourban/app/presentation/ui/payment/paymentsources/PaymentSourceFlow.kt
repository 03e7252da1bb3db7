package nl.nornedex.gourban.app.presentation.ui.payment.paymentsources

/**
 * Represents the Payment Source flow to execute an action (ex: Add Payment Source).
 */
enum class PaymentSourceFlow {
    /**
     * Describes that a payment source is set from the wallet, the flow without a business account
     * or registration context.
     */
    WALLET,

    /**
     * Describes that a payment source is set for a business account
     */
    BUSINESS,

    /**
     * Describes that a payment source is set during the registration flow.
     */
    REGISTRATION
}
