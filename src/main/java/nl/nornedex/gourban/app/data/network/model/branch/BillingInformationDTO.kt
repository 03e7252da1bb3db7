/*
 * Carries an optional currency symbol, which decodes as null when the key is absent.
 */
package nl.nornedex.gourban.app.data.network.model.branch

import kotlinx.serialization.Serializable

@Serializable
data class BillingInformationDTO(
    val currencySymbol: String? = null
)
