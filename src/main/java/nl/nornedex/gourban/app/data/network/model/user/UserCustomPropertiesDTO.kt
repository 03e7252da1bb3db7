/*
 * Holds a user's optional custom properties as a data class that kotlinx.serialization can read
 * and write.
 */
package nl.nornedex.gourban.app.data.network.model.user

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so decoding still succeeds when a key is missing.
 */
@Serializable
data class UserCustomPropertiesDTO (
    val insurance: Boolean? = null,
    val acceptTermsAndConditions: Boolean? = null,
    val turkishIdentityNumber: String? = null,
    val nationality: String? = null,
)
