/*
 * The two kinds that a Voucher's type field can hold.
 */
package nl.nornedex.gourban.app.domain.model.voucher

enum class VoucherType {
    CONSTRAINTVOUCHER,
    VOUCHER,
}
