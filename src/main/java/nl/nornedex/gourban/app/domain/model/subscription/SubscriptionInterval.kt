/*
 * Lists subscription billing intervals plus UNKNOWN, which getPricePerPeriod shows without period
 * text.
 */
package nl.nornedex.gourban.app.domain.model.subscription

enum class SubscriptionInterval {
    DAILY,
    WEEKLY,
    MONTHLY,
    YEARLY,
    UNKNOWN,
}
