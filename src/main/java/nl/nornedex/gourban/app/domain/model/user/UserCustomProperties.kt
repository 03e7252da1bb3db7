/*
 * Holds optional extra user fields; any may be null.
 */
package nl.nornedex.gourban.app.domain.model.user

data class UserCustomProperties(
    val insurance: Boolean?,
    val acceptTermsAndConditions: Boolean?,
    val turkishIdentityNumber: String?,
    val nationality: String?
)
