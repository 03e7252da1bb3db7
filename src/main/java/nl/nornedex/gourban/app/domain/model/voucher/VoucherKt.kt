/*
 * Maps free text to a SubscriptionLevel by case-insensitive substring; silver is checked first,
 * then gold, then platinum, else UNKNOWN.
 */
@file:JvmName("VoucherKt")

package nl.nornedex.gourban.app.domain.model.voucher

import nl.nornedex.gourban.app.domain.model.subscription.SubscriptionLevel

fun String.toSubscriptionLevel(): SubscriptionLevel {
    return when {
        contains("silver", ignoreCase = true) -> SubscriptionLevel.SILVER
        contains("gold", ignoreCase = true) -> SubscriptionLevel.GOLD
        contains("platinum", ignoreCase = true) -> SubscriptionLevel.PLATINUM
        else -> SubscriptionLevel.UNKNOWN
    }
}
