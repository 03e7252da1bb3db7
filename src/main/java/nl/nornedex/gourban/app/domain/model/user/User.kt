/*
 * Holds a user's profile, verification, payment and ride data as immutable values and derives
 * status flags from the license, manual-verification and payment states. Each flag is recomputed
 * from the stored states on every read, so a copy() with a new state yields matching flags.
 */
package nl.nornedex.gourban.app.domain.model.user

data class User(
    val lastName: String?,
    val phoneIsVerified: Boolean,
    val birthdate: String?,
    val city: String?,
    val postcode: String?,
    val emailIsVerified: Boolean,
    val receiveNewsletter: Boolean?,
    val rides: Int,
    val signInMethods: List<String>,
    val firstName: String?,
    val balances: List<Balance>,
    val customProperties: UserCustomProperties?,
    val manualVerificationState: ManualVerificationState,
    val licenseVerificationState: LicenseVerificationState,
    val phone: String?,
    val credits: Credits,
    val street: String?,
    val referralCode: String,
    val ridesKilometers: Double,
    val signupFeeSettled: Boolean,
    val paymentState: PaymentState,
    val email: String?,
    val paymentSourceIsAvailable: Boolean,
    val co2SavedInG: Double
) {
    /**
     * Error group: REJECTED, RETRY or EXPIRED_LICENSE. It shares no state with the unverified or
     * pending groups below, so at most one license flag is true, and a state in none of the lists
     * makes all three false.
     */
    val hasDriversLicenseError: Boolean
        get() {
            return licenseVerificationState == LicenseVerificationState.REJECTED
                    || licenseVerificationState == LicenseVerificationState.RETRY
                    || licenseVerificationState == LicenseVerificationState.EXPIRED_LICENSE
        }

    val hasManualVerificationError: Boolean
        get() {
            return manualVerificationState == ManualVerificationState.REJECTED
                    || manualVerificationState == ManualVerificationState.RETRY
        }

    val isDriverLicenseUnverified: Boolean
        get() = licenseVerificationState == LicenseVerificationState.UNKNOWN
                || licenseVerificationState == LicenseVerificationState.UNVERIFIED
                || licenseVerificationState == LicenseVerificationState.CREATED

    /**
     * VERIFIED_BUT_NEEDS_CHECK counts as pending here, not as verified.
     */
    val isDriversLicensePending: Boolean
        get() = licenseVerificationState == LicenseVerificationState.PROCESSING
                || licenseVerificationState == LicenseVerificationState.REVIEW
                || licenseVerificationState == LicenseVerificationState.VERIFIED_BUT_NEEDS_CHECK

    /**
     * Manual states split the same way: UNKNOWN and UNVERIFIED are unverified, PROCESSING is
     * pending, REJECTED and RETRY are errors.
     */
    val isManualVerificationUnverified: Boolean
        get() = manualVerificationState == ManualVerificationState.UNKNOWN
                || manualVerificationState == ManualVerificationState.UNVERIFIED

    /**
     * A settled signup fee alone is enough; for example, false with SOURCE_ADDED still gives true.
     * paymentSourceIsAvailable is not consulted.
     */
    val hasPaymentMethodAddedOrPackagePurchased: Boolean
        get() = (signupFeeSettled
                || paymentState == PaymentState.SOURCE_ADDED
                || paymentState == PaymentState.PUSH_COMPLETED)

    val isManualVerificationPending: Boolean
        get() = manualVerificationState == ManualVerificationState.PROCESSING

}
