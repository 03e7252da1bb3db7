/*
 * Holds a required email and phone plus an optional currency symbol.
 */
package nl.nornedex.gourban.app.domain.model.branch

data class ContactInfo(
    val email: String,
    val phone: String,
    val currencySymbol: String?
)
