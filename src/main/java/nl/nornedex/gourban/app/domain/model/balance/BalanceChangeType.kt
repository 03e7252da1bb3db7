package nl.nornedex.gourban.app.domain.model.balance

/**
 * An enum representing the different types of balance changes.
 */
@Suppress("unused")
enum class BalanceChangeType {
    /**
     * UNKNOWN is the only value here that names no specific kind of change.
     */
    RENTAL, PACKAGE, REFERRAL, CREDIT, CORRECTION, SETTLEMENT, TOP_UP, UNKNOWN
}
