/*
 * Lifecycle states a voucher can report: active, used up, or expired.
 */
package nl.nornedex.gourban.app.domain.model.voucher

enum class VoucherStatus {
    ACTIVE,
    USED_UP,
    EXPIRED,
}
