/*
 * Holds the pair of policy document URLs, keyed by an id.
 */
package nl.nornedex.gourban.app.domain.model.terms

data class TermsAndConditions(
    val id: Int,
    val privacyGuidelinesUrl: String,
    val termsAndConditionsUrl: String,
)
