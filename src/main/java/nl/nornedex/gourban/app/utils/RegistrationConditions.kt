/*
 * Decides which registration pages a user still has to go through. Each check reads only the
 * loaded user, the branch flag, the chosen payment or vehicle type, or a stored flag, and returns
 * true while its page is needed. In Turkey the name and birth-date pages are replaced by the
 * nationality and Turkish id pages. registrationFinished needs every account and payment check to
 * be false. For example, a user with everything filled in except the phone is not finished.
 */
package nl.nornedex.gourban.app.utils

import nl.nornedex.gourban.app.domain.model.user.User
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.RegistrationVehicleType
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.payment.PaymentType

/**
 * Whether a registration page is still needed (true) for this user; a user not loaded yet needs
 * every page. Name and birth date come from the Turkish id page in a Turkish branch.
 */
object RegistrationConditions {
    /**
     * This is compared case-sensitively with the stored nationality, and only this exact value
     * makes the identity number required.
     */
    private const val TURKISH = "turkish"

    fun fullNameCondition(isTurkey: Boolean, user: User?) =
        !isTurkey && (user?.firstName.isNullOrBlank() || user?.lastName.isNullOrBlank())

    fun nationalityCondition(isTurkey: Boolean, user: User?) =
        isTurkey && user?.customProperties?.nationality.isNullOrBlank()

    /**
     * Inside Turkey this page collects the names, the birth date and, for Turkish nationals, the
     * identity number. It stays needed until all of them are filled, and a user not loaded yet
     * also needs it.
     */
    fun turkishIdCondition(isTurkey: Boolean, user: User?) = isTurkey && (user == null ||
        user.firstName.isNullOrBlank() || user.lastName.isNullOrBlank() || user.birthdate.isNullOrBlank() ||
        (user.customProperties?.nationality == TURKISH && user.customProperties.turkishIdentityNumber.isNullOrBlank()))

    fun termsCondition(sharedPreferencesUtil: SharedPreferencesUtil) = !sharedPreferencesUtil.registrationTermsAccepted

    fun birthDateCondition(isTurkey: Boolean, user: User?) = !isTurkey && user?.birthdate.isNullOrBlank()

    fun phoneCondition(user: User?) = user?.phone.isNullOrBlank()

    fun emailCondition(user: User?) = user?.email.isNullOrBlank()

    fun addressCondition(user: User?) =
        user?.street.isNullOrBlank() || user?.postcode.isNullOrBlank() || user?.city.isNullOrBlank()

    /**
     * Only an explicit true passes, so a missing user or an unknown flag counts as not done.
     */
    fun paymentCondition(user: User?) = user?.hasPaymentMethodAddedOrPackagePurchased != true

    /**
     * With no payment type chosen, the welcome packages page is skipped.
     */
    fun welcomePackagesCondition(paymentType: PaymentType?) = paymentType == PaymentType.TOP_UP_BALANCE

    fun paymentSuccessCondition(paymentType: PaymentType?) = paymentType != null

    /**
     * Needed while the driver's licence is not sent in, or was refused.
     */
    fun vehicleCategoryCondition(isTurkey: Boolean, user: User?) = driversLicenseCondition(user)

    /**
     * A user who is not loaded yet counts as needing the licence page.
     */
    fun driversLicenseCondition(user: User?) = user == null || user.isDriverLicenseUnverified || user.hasDriversLicenseError

    /**
     * The licence check runs outside Turkey, for vehicles that need a licence (not the e-bike).
     */
    fun garsavexCondition(isTurkey: Boolean, vehicleType: RegistrationVehicleType?) =
        !isTurkey && vehicleType != null && vehicleType != RegistrationVehicleType.E_BIKE

    /**
     * Only scooter and car show the loading page; an e-bike or no choice skips it.
     */
    fun driversLicenseLoadingCondition(vehicleType: RegistrationVehicleType?) =
        vehicleType == RegistrationVehicleType.SCOOTER || vehicleType == RegistrationVehicleType.CAR

    fun carSharingSignUpCondition(vehicleType: RegistrationVehicleType?) = vehicleType == RegistrationVehicleType.CAR

    /**
     * Account and payment pages all done (the licence may follow later).
     */
    fun registrationFinished(user: User?, isTurkey: Boolean) = user != null && listOf(
        fullNameCondition(isTurkey, user), nationalityCondition(isTurkey, user), turkishIdCondition(isTurkey, user),
        birthDateCondition(isTurkey, user), phoneCondition(user), emailCondition(user), addressCondition(user),
        paymentCondition(user)
    ).none { it }
}
