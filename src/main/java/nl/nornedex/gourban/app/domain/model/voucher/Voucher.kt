/*
 * Holds one voucher's optional values and turns them into an icon resource and display text using
 * the Android Context's string resources. Every field is nullable, so each text helper returns
 * null, or leaves out a sentence, when a field it needs is missing. formattedGrossPrice is also
 * used by successMessageDescription, which writes one line for each part that is present: value,
 * discount, rebate and expiry. The icon and monthYearString values are computed once, when the
 * object is constructed.
 */
package nl.nornedex.gourban.app.domain.model.voucher

import android.content.Context

import java.time.ZonedDateTime
import java.time.format.TextStyle

import java.util.Locale

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.utils.formatPrice
import nl.nornedex.gourban.app.utils.time.toFormattedDate

data class Voucher(
    val validFrom: ZonedDateTime?,
    val validUntil: ZonedDateTime?,
    val type: VoucherType?,
    val status: VoucherStatus?,
    val name: String?,
    val description: String?,
    val remainingValueGross: Double?,
    val remainingValueNet: Double?,
    val signup: Boolean?,
    val valueGross: Double?,
    val valueNet: Double?,
    val currency: String?,
    val voucherableCode: String?,
    val discount: Double?, // percentage between 0 and 1
    val numberOfRentals: Int?,
    val remainingNumberOfRentals: Int?,
    val rentalRebate: Double?,
    val voucherValueType: VoucherValueType?
) {
    /**
     * A null voucherValueType and UNKNOWN both fall to the else branch, so both show the help
     * icon.
     */
    val icon = when (voucherValueType) {
        VoucherValueType.SIGNUP, VoucherValueType.REFERRAL -> R.drawable.ic_add_user
        VoucherValueType.PACKAGE -> R.drawable.ic_package
        VoucherValueType.PROMOTION -> R.drawable.ic_voucher
        VoucherValueType.BY_ADMIN, VoucherValueType.SETTLEMENT_EXTERNAL, VoucherValueType.CUSTOMER_CARE -> R.drawable.ic_customer_care
        VoucherValueType.SETTLEMENT, VoucherValueType.TOP_UP, VoucherValueType.CORRECTION, VoucherValueType.SINGLE_USE, VoucherValueType.CASHBACK -> R.drawable.ic_cash
        VoucherValueType.SUBSCRIPTION -> R.drawable.ic_subscription
        VoucherValueType.REWARD -> R.drawable.ic_reward
        else -> R.drawable.ic_help
    }

    /**
     * Returns null unless both valueGross and currency are set; showPrefix is passed to
     * formatPrice as showPrefixNearZero.
     */
    fun formattedGrossPrice(showPrefix: Boolean = false): String? = valueGross?.let { value ->
        currency?.let { currency ->
            value.formatPrice(currency, showPrefixNearZero = showPrefix)
        }
    }

    /**
     * Chooses the format string by which ends of the validity range are known: both, only the
     * start, or only the end; with neither it returns null.
     */
    fun getDateFromUntilText(context: Context): String? {
        return if (validFrom != null && validUntil != null) {
            context.getString(
                R.string.vouchers_history_item_date_from_until,
                validFrom.toFormattedDate(),
                validUntil.toFormattedDate()
            )
        } else if (validFrom != null) {
            context.getString(
                R.string.vouchers_history_item_date_from,
                validFrom.toFormattedDate()
            )
        } else if (validUntil != null) {
            context.getString(
                R.string.vouchers_history_item_date_until,
                validUntil.toFormattedDate()
            )
        } else {
            null
        }
    }

    /**
     * The discount fraction is multiplied by 100 and truncated, so 0.155 is shown as 15. A caller
     * can swap the format resource through stringId. A null discount gives null.
     */
    fun getDiscountDescription(
        context: Context, stringId: Int = R.string.vouchers_popup_details_discount
    ) = discount?.let { context.getString(stringId, (it * 100).toInt()) }

    fun getRebateDescription(
        context: Context
    ): String? {
        // The string is built only when both rentalRebate and currency are set; otherwise the
        // result is null.
        return rentalRebate?.let { rebate ->
            currency?.let { currency ->
                rebate.formatPrice(currency)?.let { formatted ->
                    context.getString(R.string.vouchers_popup_details_rebate, formatted)
                }
            }
        }
    }

    fun successMessageDescription(context: Context): String {
        val sentences = mutableListOf<String>()

        formattedGrossPrice()?.let {
            sentences.add(context.getString(R.string.vouchers_add_popup_message_money, it))
        }

        // The percentage is truncated the same way as in getDiscountDescription, so 0.25 gives 25.
        // This sentence uses remainingNumberOfRentals, while the rebate sentence below uses
        // numberOfRentals.
        discount?.let {
            val discount = (it * 100).toInt()
            if (remainingNumberOfRentals != null) {
                sentences.add(
                    context.getString(
                        R.string.vouchers_add_popup_message_discount_with_rentals,
                        discount,
                        remainingNumberOfRentals
                    )
                )
            } else {
                sentences.add(
                    context.getString(
                        R.string.vouchers_add_popup_message_discount,
                        discount
                    )
                )
            }
        }

        // Needs both a rebate and a currency; a known rental count selects the wording that
        // includes it.
        if (rentalRebate != null && currency != null) {
            val formattedRebate = rentalRebate.formatPrice(currency)

            if (numberOfRentals != null) {
                sentences.add(
                    context.getString(
                        R.string.vouchers_add_popup_message_rebate_with_rentals,
                        formattedRebate,
                        numberOfRentals
                    )
                )
            } else {
                sentences.add(
                    context.getString(
                        R.string.vouchers_add_popup_message_rebate,
                        formattedRebate
                    )
                )
            }

        }

        // The expiry sentence is always added last, after the value, discount and rebate lines.
        validUntil?.let {
            val formatted = it.toFormattedDate()
            sentences.add(
                context.getString(R.string.vouchers_add_popup_message_valid_until, formatted)
            )
        }

        // Lines are joined with newlines; if no part is present the result is an empty string,
        // never null.
        return sentences.joinToString(separator = "\n") { it }
    }

    /**
     * Built once from validFrom: the full month name in the default locale, with its first letter
     * capitalised, followed by the year. An empty string is used when validFrom is null.
     */
    val monthYearString =
        validFrom?.let {
            val nameOfMonth =
                it.month.getDisplayName(TextStyle.FULL, Locale.getDefault())
                    .replaceFirstChar { char ->
                        if (char.isLowerCase()) char.titlecase(Locale.getDefault()) else char.toString()
                    }
            "$nameOfMonth ${it.year}"
        } ?: ""
}
