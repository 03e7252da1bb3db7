/*
 * Formats SubscriptionDetails into localized display strings and maps free-form level names to
 * SubscriptionLevel. The two composable functions read string resources, so they can only run
 * during composition. toSubscriptionLevel is a plain function usable anywhere. Every price goes
 * through formatPrice with the details' own currency.
 */
package nl.nornedex.gourban.app.domain.model.subscription

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import kotlin.math.roundToInt
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.utils.formatPrice

@Composable
fun SubscriptionDetails.getDiscountTextForListItem(inWallet: Boolean): String? {
    // Returns null when neither a discount nor a rental rebate is set; inWallet only chooses which
    // pair of templates is used.
    if (this.discount != null || this.rentalRebate != null) {
        val resIdRides = if (inWallet) {
            R.string.wallet_section_subscription_discount_rides
        } else {
            R.string.subscription_discount_rides_line
        }
        val resIdDiscount = if (inWallet) {
            R.string.wallet_section_subscription_discount
        } else {
            R.string.subscription_discount_line
        }
        // Discount is a fraction: 0.15 × 100 = 15 after rounding, then the percentage string is
        // appended. The rebate is formatted as a price only when discount is null, which the check
        // above guarantees leaves it set.
        val discount = this.discount?.let { "${(it * 100).roundToInt()}${stringResource(R.string.percentage)}" } ?: this.rentalRebate.formatPrice(this.currency)
        // With numberOfRentals, say 3, the rides template gets the discount text and 3; without it
        // the discount-only template is used.
        return this.numberOfRentals?.let {
            stringResource(
                resIdRides,
                discount,
                it,
            )
        } ?: stringResource(resIdDiscount, discount)
    } else {
        return null
    }
}

@Composable
fun SubscriptionDetails.getPricePerPeriod(): String {
    // The when covers every SubscriptionInterval, so a new interval won't compile until it gets a
    // branch; UNKNOWN yields the bare price with no period wording.
    return when (this.interval) {
        SubscriptionInterval.DAILY -> {
            stringResource(
                R.string.subscription_price_per_day,
                this.price.formatPrice(this.currency),
            )
        }
        SubscriptionInterval.WEEKLY -> {
            stringResource(
                R.string.subscription_price_per_week,
                this.price.formatPrice(this.currency),
            )
        }
        SubscriptionInterval.MONTHLY -> {
            stringResource(
                R.string.subscription_price_per_month,
                this.price.formatPrice(this.currency),
            )
        }
        SubscriptionInterval.YEARLY -> {
            stringResource(
                R.string.subscription_price_per_year,
                this.price.formatPrice(this.currency),
            )
        }
        SubscriptionInterval.UNKNOWN -> {
            this.price.formatPrice(this.currency)
        }
    }
}

/**
 * Matches by substring, ignoring case, in a fixed order: "Gold Plus" gives GOLD, but a name
 * containing both "silver" and "gold" gives SILVER.
 */
fun String.toSubscriptionLevel(): SubscriptionLevel {
    return when {
        this.contains("silver", ignoreCase = true) -> SubscriptionLevel.SILVER
        this.contains("gold", ignoreCase = true) -> SubscriptionLevel.GOLD
        this.contains("platinum", ignoreCase = true) -> SubscriptionLevel.PLATINUM
        else -> SubscriptionLevel.UNKNOWN
    }
}
