/*
 * Turns money amounts, decimals and minute counts into display text. Amounts are rounded to cents
 * and then always shown with two decimals in the default locale. A currency symbol is added only
 * when the code is recognised. The nullable extensions map a missing value to a fixed text before
 * calling the plain function.
 */
package nl.nornedex.gourban.app.utils

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import kotlin.math.ceil
import kotlin.math.roundToLong

/**
 * The amount in the default locale's money format, with the currency's symbol when the ISO code is
 * known ("€19.95"); showSign puts a "+" before amounts above zero.
 */
fun formatPrice(cost: Double, currency: String?, showSign: Boolean = false): String {
    // A code that Currency rejects gives null instead of throwing, so the amount is shown as a
    // plain number with the raw code appended after it.
    val known = currency?.let { runCatching { Currency.getInstance(it.uppercase()) }.getOrNull() }
    val format = if (known != null) NumberFormat.getCurrencyInstance().apply { this.currency = known }
    else NumberFormat.getNumberInstance()
    format.minimumFractionDigits = 2
    format.maximumFractionDigits = 2
    // Rounding to cents happens before the sign check. So 19.954 becomes 19.95, and 0.004 becomes
    // 0.0, which gets no "+" even with showSign.
    val rounded = (cost * 100).roundToLong() / 100.0
    val text = format.format(rounded) + if (known == null && currency != null) " $currency" else ""
    return if (showSign && rounded > 0.0) "+$text" else text
}

/**
 * "-" when there is no amount.
 */
fun Double?.formatPrice(currency: String? = null, showPrefixNearZero: Boolean = false): String =
    this?.let { formatPrice(it, currency, showPrefixNearZero) } ?: "-"

/**
 * At most one decimal, half up: 12.46 gives "12.5", 3.0 gives "3"; no value gives "0".
 */
fun roundOffDecimal(number: Double): String =
    DecimalFormat("#.#").apply { roundingMode = RoundingMode.HALF_UP }.format(number)

fun Number?.roundOffDecimal(): String = roundOffDecimal(this?.toDouble() ?: 0.0)

/**
 * Whole minutes, a started minute counting as a full one: 2.1 gives 3.
 */
fun roundMinutesUp(minutes: Double): Int = ceil(minutes).toInt()

/**
 * This extension compiles to the same static JVM signature as the plain function above, so it
 * needs a different JVM name.
 */
@JvmName("roundMinutesUpExt")
fun Double.roundMinutesUp(): Int = roundMinutesUp(this)
