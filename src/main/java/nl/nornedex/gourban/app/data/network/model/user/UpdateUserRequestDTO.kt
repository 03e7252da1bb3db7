package nl.nornedex.gourban.app.data.network.model.user

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null and nulls are left out of the body, so only the fields set are
 * changed.
 */
@Serializable
data class UpdateUserRequestDTO(
    val firstName: String? = null,
    val lastName: String? = null,
    val phone: String? = null,
    val birthdate: String? = null,
    val email: String? = null,
    val receiveNewsletter: Boolean? = null,
    val customProperties: UserCustomPropertiesDTO? = null,
    val postcode: String? = null,
    val address: String? = null,
    val city: String? = null,
)
