/*
 * Serializable record of an id with privacy-guideline and terms URLs; all three are required when
 * decoding.
 */
package nl.nornedex.gourban.app.data.network.model.terms

import kotlinx.serialization.Serializable

@Serializable
data class TermsAndConditionsDTO(
  val id: Int,
  val privacyGuidelinesUrl: String,
  val termsAndConditionsUrl: String
)
