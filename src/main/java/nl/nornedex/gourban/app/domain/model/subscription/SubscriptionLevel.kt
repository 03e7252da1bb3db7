/*
 * Binds each subscription level to a drawable icon resource; UNKNOWN reuses the silver icon, so
 * unrecognized levels display like SILVER.
 */
package nl.nornedex.gourban.app.domain.model.subscription

import nl.nornedex.gourban.app.R

enum class SubscriptionLevel(val icon: Int) {
    SILVER(R.drawable.ic_subscription_silver),
    GOLD(R.drawable.ic_subscription_gold),
    PLATINUM(R.drawable.ic_subscription_platinum),
    UNKNOWN(R.drawable.ic_subscription_silver),
}
