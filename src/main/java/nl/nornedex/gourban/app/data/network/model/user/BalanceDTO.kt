/*
 * Carries one user balance decoded by kotlinx.serialization.
 */
package nl.nornedex.gourban.app.data.network.model.user

import kotlinx.serialization.Serializable

/**
 * remainingVouchersGrossValue falls back to zero when the payload omits it.
 */
@Serializable
data class BalanceDTO (
    val id: Int,
    val value: Double,
    val remainingVouchersGrossValue: Double = 0.toDouble(),
    val name: String,
    val defaultBalance: Boolean,
    val currency: String
)
