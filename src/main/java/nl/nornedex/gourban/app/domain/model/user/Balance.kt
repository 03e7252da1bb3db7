/*
 * Holds one named account balance in a single currency.
 */
package nl.nornedex.gourban.app.domain.model.user

data class Balance(
    val id: Int,
    val value: Double,
    val remainingVouchersGrossValue: Double,
    val name: String,
    val defaultBalance: Boolean,
    val currency: String
) {
    /**
     * Summed on each read, never stored: value 5.0 plus 2.5 in vouchers gives 7.5.
     */
    val totalValue: Double
        get() = value + remainingVouchersGrossValue
}
