/*
 * Named rental rebate; its name and both the net and gross amounts may be null.
 */
package nl.nornedex.gourban.app.domain.model.rental

data class RentalRebate(
    val name: String?,
    val amountNet: Double?,
    val amountGross: Double?,
)
