/*
 * Sources of a voucher's value; Voucher.icon maps each one to a drawable, and UNKNOWN to the help
 * icon.
 */
package nl.nornedex.gourban.app.domain.model.voucher

enum class VoucherValueType {
    SIGNUP,
    PACKAGE,
    REFERRAL,
    PROMOTION,
    BY_ADMIN,
    SETTLEMENT,
    TOP_UP,
    CORRECTION,
    SUBSCRIPTION,
    REWARD,
    SINGLE_USE,
    SETTLEMENT_EXTERNAL,
    CASHBACK,
    CUSTOMER_CARE,
    UNKNOWN,
}
