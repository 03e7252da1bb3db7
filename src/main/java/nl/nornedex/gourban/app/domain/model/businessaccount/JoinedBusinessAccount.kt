/*
 * Holds a joined business account's required code and its nullable name.
 */
package nl.nornedex.gourban.app.domain.model.businessaccount

data class JoinedBusinessAccount(
    val code: String,
    val name: String?,
)
