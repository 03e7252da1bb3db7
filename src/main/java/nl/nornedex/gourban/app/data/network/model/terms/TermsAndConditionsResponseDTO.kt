/*
 * Serializable response that pairs a branch id with one nested terms record.
 */
package nl.nornedex.gourban.app.data.network.model.terms

import kotlinx.serialization.Serializable

@Serializable
data class TermsAndConditionsResponseDTO(
  val branchId: Int,
  val termsAndConditions: TermsAndConditionsDTO
)
