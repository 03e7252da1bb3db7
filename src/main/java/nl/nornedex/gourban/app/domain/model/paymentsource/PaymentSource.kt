package nl.nornedex.gourban.app.domain.model.paymentsource

/**
 * Card fields are nullable because a PayPal source has no last digits, brand or expiry.
 */
data class PaymentSource(
    val id: String,
    val last4: String?,
    val owner: String,
    val brand: PaymentSourceBrand?,
    val expMonth: Int?,
    val expYear: Int?,
    val type: PaymentSourceType
)
