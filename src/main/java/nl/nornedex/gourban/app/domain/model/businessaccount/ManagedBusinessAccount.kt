/*
 * Holds a managed business account's details: id, email and billingPeriod are required, and every
 * other field may be null.
 */
package nl.nornedex.gourban.app.domain.model.businessaccount

data class ManagedBusinessAccount(
    val id: Int,
    val email: String,
    val billingPeriod: String,
    val city: String?,
    val code: String?,
    val country: String?,
    val name: String?,
    val paymentState: String?,
    val phone: String?,
    val postcode: String?,
    val street: String?,
    val vatNumber: String?,
)
