package nl.nornedex.gourban.app.data.network.model.voucher

import kotlinx.serialization.Serializable

@Serializable
data class RedeemVoucherRequestDTO(
    val branchId: Int,
    val code: String,
)
