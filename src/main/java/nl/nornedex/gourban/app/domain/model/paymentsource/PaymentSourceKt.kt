/*
 * Converts payment-source enums to and from their string codes and picks a drawable for a source;
 * JvmName fixes the class name seen from Java.
 */
@file:JvmName("PaymentSourceKt")

package nl.nornedex.gourban.app.domain.model.paymentsource

import nl.nornedex.gourban.app.R

/**
 * Brand is only checked for credit cards, so a PAYPAL source whose brand is VISA still gets the
 * PayPal icon.
 */
fun PaymentSource.toIcon() = when (type) {
    PaymentSourceType.CREDIT_CARD -> when (brand) {
        PaymentSourceBrand.VISA -> R.drawable.ic_visa
        PaymentSourceBrand.MASTERCARD -> R.drawable.ic_mastercard
        else -> R.drawable.ic_placeholder_creditcard
    }
    PaymentSourceType.PAYPAL -> R.drawable.ic_paypal
    else -> R.drawable.ic_placeholder_creditcard
}

fun String.toPaymentSourceBrand(): PaymentSourceBrand {
    // Matching is case-sensitive, so "VISA" yields UNKNOWN.
    return when (this) {
        "visa" -> PaymentSourceBrand.VISA
        "mc" -> PaymentSourceBrand.MASTERCARD
        else -> PaymentSourceBrand.UNKNOWN
    }
}

fun String.toPaymentSourceType(): PaymentSourceType {
    return when (this) {
        "PAYPAL" -> PaymentSourceType.PAYPAL
        "CC" -> PaymentSourceType.CREDIT_CARD
        else -> PaymentSourceType.UNKNOWN
    }
}

/**
 * Inverse of toPaymentSourceType: "CC" parses to CREDIT_CARD, which maps back to "CC".
 */
fun PaymentSourceType.toStringNames(): String {
    return when(this) {
        PaymentSourceType.PAYPAL -> "PAYPAL"
        PaymentSourceType.CREDIT_CARD -> "CC"
        else -> "UNKNOWN"
    }
}
