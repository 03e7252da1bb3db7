package nl.nornedex.gourban.app.data.network.model.voucher

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so VoucherDTO() is an empty voucher.
 */
@Serializable
data class VoucherDTO(
    val validFrom: String? = null,
    val validUntil: String? = null,
    val type: String? = null,
    val status: String? = null,
    val name: String? = null,
    val description: String? = null,
    val remainingValueGross: Double? = null,
    val remainingValueNet: Double? = null,
    val signup: Boolean? = null,
    val valueGross: Double? = null,
    val valueNet: Double? = null,
    val currency: String? = null,
    val voucherableCode: String? = null,
    val discount: Double? = null,
    val numberOfRentals: Int? = null,
    val remainingNumberOfRentals: Int? = null,
    val rentalRebate: Double? = null,
    val voucherType: String? = null,
)
