package nl.nornedex.gourban.app.data.network.model.balance

import kotlinx.serialization.Serializable

/**
 * Serializable generates a decoder in which value, type and createdAt must be present, while every
 * nullable field may be omitted and then becomes null.
 */
@Serializable
data class BalanceChangeDTO(
    val value: Double,
    val type: String,
    val createdAt: String,
    val description: String? = null,
    val rentalId: Int? = null,
    val rental: BalanceRentalDTO? = null,
    val vehicleCategoryId: Int? = null,
    val voucher: BalanceVoucherDTO? = null,
    val voucherable: BalanceVoucherableDTO? = null
)
