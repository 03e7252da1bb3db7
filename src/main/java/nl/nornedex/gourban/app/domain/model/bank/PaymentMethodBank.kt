/*
 * Holds a bank's id and display name as one immutable value.
 */
package nl.nornedex.gourban.app.domain.model.bank

data class PaymentMethodBank(
    val id: String,
    val name: String,
)
