/*
 * Holds one user's profile, verification and payment states, ride statistics, balances and credits
 * as a kotlinx.serialization data class, with no logic of its own.
 */
package nl.nornedex.gourban.app.data.network.model.user

import kotlinx.serialization.Serializable

/**
 * Nullable fields default to null and may be absent from the decoded payload, but every field
 * without a default must be present or decoding fails.
 */
@Serializable
data class UserDTO(
    val lastName: String? = null,
    val phoneIsVerified: Boolean,
    val birthdate: String? = null,
    val city: String? = null,
    val postcode: String? = null,
    val emailIsVerified: Boolean,
    val receiveNewsletter: Boolean? = null,
    val rides: Int,
    val signInMethods: List<String>,
    val firstName: String? = null,
    val balances: List<BalanceDTO>,
    val customProperties: UserCustomPropertiesDTO? = null,
    val manualVerificationState: String,
    val licenseVerificationState: String,
    val phone: String? = null,
    val credits: CreditsDTO,
    val street: String? = null,
    val referralCode: String,
    val ridesKilometers: Double,
    val signupFeeSettled: Boolean,
    val paymentState: String,
    val email: String? = null,
    val paymentSourceIsAvailable: Boolean,
    val co2SavedInG: Double
)
