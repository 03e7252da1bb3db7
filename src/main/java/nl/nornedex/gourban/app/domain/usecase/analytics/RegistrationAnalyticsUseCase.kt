/*
 * Turns each step of the registration flow into one analytics event and passes it straight to the
 * repository's sendEvent. Interaction methods build a UserInteraction from an InteractionSource,
 * such as CONTINUE or GOOGLE, and the NavigationSource of the screen where it happened. Screen
 * methods build a ShowScreen from the NavigationSource alone. Only two methods attach a
 * ParameterBuilder. The class holds no state of its own besides the repository, so its methods can
 * be called in any order and any number of times, and every call sends a new event.
 */
package nl.nornedex.gourban.app.domain.usecase.analytics

import nl.nornedex.gourban.app.data.analytics.AnalyticsConstants.InteractionSource
import nl.nornedex.gourban.app.data.analytics.AnalyticsConstants.NavigationSource
import nl.nornedex.gourban.app.data.analytics.ParameterBuilder
import nl.nornedex.gourban.app.data.analytics.ShowScreen
import nl.nornedex.gourban.app.data.analytics.UserInteraction
import nl.nornedex.gourban.app.data.repository.analytics.AnalyticsRepository
import nl.nornedex.gourban.app.domain.model.paymentsource.PaymentSourceType

/**
 * Every method has an expression body, so its return type is whatever repo.sendEvent returns, and
 * any failure in sending reaches the caller unchanged.
 */
class RegistrationAnalyticsUseCase(private val repo: AnalyticsRepository) {

    // user interactions
    fun registrationAddCreditCardContinue() = repo.sendEvent(
        UserInteraction(
            InteractionSource.CONTINUE,
            NavigationSource.REGISTRATION_ADD_CREDIT_CARD
        )
    )

    /**
     * The address screen is reported as REGISTRATION_ADDRESS here and again in
     * onRegistrationAddressOpened, so its interaction and screen events share one navigation
     * source.
     */
    fun registrationAddressContinue() = repo.sendEvent(
        UserInteraction(
            InteractionSource.CONTINUE,
            NavigationSource.REGISTRATION_ADDRESS
        )
    )

    fun registrationBanksContinue() = repo.sendEvent(
        UserInteraction(
            InteractionSource.CONTINUE,
            NavigationSource.REGISTRATION_BANKS
        )
    )

    /**
     * The sign-up entry screen uses the bare REGISTRATION source, shared with
     * registrationWithFacebook, registrationWithGoogle and onRegistrationOpened. Only the
     * interaction source tells these button events apart.
     */
    fun registrationCreateAccount() = repo.sendEvent(
        UserInteraction(
            InteractionSource.CREATE_ACCOUNT,
            NavigationSource.REGISTRATION
        )
    )

    fun registrationDriversLicenseLoadingContinue() = repo.sendEvent(
        UserInteraction(
            InteractionSource.CONTINUE,
            NavigationSource.REGISTRATION_DRIVERS_LICENSE_LOADING
        )
    )

    /**
     * The Garsavex step has its own REGISTRATION_DRIVERS_LICENSE_GARSAVEX source, separate from
     * the REGISTRATION_DRIVERS_LICENSE_LOADING source used for the loading step.
     */
    fun registrationDriversLicenseGarsavexContinue() = repo.sendEvent(
        UserInteraction(
            InteractionSource.CONTINUE,
            NavigationSource.REGISTRATION_DRIVERS_LICENSE_GARSAVEX
        )
    )

    fun registrationEmailContinue() = repo.sendEvent(
        UserInteraction(
            InteractionSource.CONTINUE,
            NavigationSource.REGISTRATION_EMAIL
        )
    )

    /**
     * The checkbox state is carried by ParameterBuilder().enabled. Ticking the box sends enabled =
     * true and unticking sends false. Every change is its own event, so toggling twice sends two
     * events.
     */
    fun registrationEmailNewsLetterCheckStateChanged(enabled: Boolean) = repo.sendEvent(
        UserInteraction(
            InteractionSource.NEWSLETTER_CHECKBOX,
            NavigationSource.REGISTRATION_EMAIL,
            ParameterBuilder().enabled(enabled)
        )
    )

    fun registrationFullNameContinue() = repo.sendEvent(
        UserInteraction(
            InteractionSource.CONTINUE,
            NavigationSource.REGISTRATION_FULL_NAME
        )
    )

    fun registrationNationalityContinue() = repo.sendEvent(
        UserInteraction(
            InteractionSource.CONTINUE,
            NavigationSource.REGISTRATION_NATIONALITY
        )
    )

    /**
     * Choosing a package sends no parameters, unlike the pay-as-you-go choice below.
     */
    fun registrationPaymentOptionsPackage() = repo.sendEvent(
        UserInteraction(
            InteractionSource.PACKAGE,
            NavigationSource.REGISTRATION_PAYMENT_OPTIONS
        )
    )

    /**
     * The chosen PaymentSourceType is attached with ParameterBuilder().paymentType, so one
     * PAY_AS_YOU_GO event covers every payment type and the parameter tells them apart.
     */
    fun registrationPaymentOptionsPayAsYouGo(paymentType: PaymentSourceType) = repo.sendEvent(
        UserInteraction(
            InteractionSource.PAY_AS_YOU_GO,
            NavigationSource.REGISTRATION_PAYMENT_OPTIONS,
            ParameterBuilder().paymentType(paymentType)
        )
    )

    /**
     * Sent from the packages screen under the TO_PAYMENT source rather than CONTINUE.
     */
    fun registrationPaymentPackagesToPayment() = repo.sendEvent(
        UserInteraction(
            InteractionSource.TO_PAYMENT,
            NavigationSource.REGISTRATION_PAYMENT_PACKAGES
        )
    )

    fun registrationPaymentSuccessfulContinue() = repo.sendEvent(
        UserInteraction(
            InteractionSource.CONTINUE,
            NavigationSource.REGISTRATION_PAYMENT_SUCCESSFUL
        )
    )

    fun registrationPhoneNumberConfirmationContinue() = repo.sendEvent(
        UserInteraction(
            InteractionSource.CONTINUE,
            NavigationSource.REGISTRATION_PHONE_NUMBER_CONFIRMATION
        )
    )

    fun registrationPhoneNumberContinue() = repo.sendEvent(
        UserInteraction(
            InteractionSource.CONTINUE,
            NavigationSource.REGISTRATION_PHONE_NUMBER
        )
    )

    /**
     * Shares the REGISTRATION_PHONE_NUMBER source with registrationPhoneNumberContinue, and the
     * COUNTRY_SELECTOR interaction source separates the two.
     */
    fun registrationPhoneNumberCountrySelector() = repo.sendEvent(
        UserInteraction(
            InteractionSource.COUNTRY_SELECTOR,
            NavigationSource.REGISTRATION_PHONE_NUMBER
        )
    )

    fun registrationPhoneNumberVerificationContinue() = repo.sendEvent(
        UserInteraction(
            InteractionSource.CONTINUE,
            NavigationSource.REGISTRATION_PHONE_VERIFICATION
        )
    )

    /**
     * Resending the code and continuing both use REGISTRATION_PHONE_VERIFICATION, so a user who
     * resends three times and then continues sends four events from this one screen.
     */
    fun registrationPhoneNumberVerificationResendCode() = repo.sendEvent(
        UserInteraction(
            InteractionSource.RESEND_CODE,
            NavigationSource.REGISTRATION_PHONE_VERIFICATION
        )
    )

    fun registrationTermsContinue() = repo.sendEvent(
        UserInteraction(
            InteractionSource.CONTINUE,
            NavigationSource.REGISTRATION_TERMS
        )
    )

    /**
     * Reports under REGISTRATION_PUSH_PAYMENT_METHOD, the same source that
     * onRegistrationTopUpBalanceOpened sends.
     */
    fun registrationTopUpBalanceContinue() = repo.sendEvent(
        UserInteraction(
            InteractionSource.CONTINUE,
            NavigationSource.REGISTRATION_PUSH_PAYMENT_METHOD
        )
    )

    fun registrationTurkishIdContinue() = repo.sendEvent(
        UserInteraction(
            InteractionSource.CONTINUE,
            NavigationSource.REGISTRATION_TURKISH_ID
        )
    )

    fun registrationVehicleCategoryContinue() = repo.sendEvent(
        UserInteraction(
            InteractionSource.CONTINUE,
            NavigationSource.REGISTRATION_VEHICLE_CATEGORY
        )
    )

    /**
     * Facebook and Google sign-up differ only in the interaction source, FACEBOOK or GOOGLE.
     */
    fun registrationWithFacebook() = repo.sendEvent(
        UserInteraction(
            InteractionSource.FACEBOOK,
            NavigationSource.REGISTRATION
        )
    )

    fun registrationWithGoogle() = repo.sendEvent(
        UserInteraction(
            InteractionSource.GOOGLE,
            NavigationSource.REGISTRATION
        )
    )

    // show screens
    fun onRegistrationAddressOpened() = repo.sendEvent(
        ShowScreen(NavigationSource.REGISTRATION_ADDRESS)
    )

    /**
     * The screen events below wrap a single NavigationSource in ShowScreen, with no interaction
     * source and no parameters.
     */
    fun onRegistrationBanksOpened() = repo.sendEvent(
        ShowScreen(NavigationSource.REGISTRATION_BANKS)
    )

    /**
     * Sends a ShowScreen for REGISTRATION_ADD_CREDIT_CARD, the same source that
     * registrationAddCreditCardContinue uses.
     */
    fun onRegistrationCreditCardAdded() = repo.sendEvent(
        ShowScreen(NavigationSource.REGISTRATION_ADD_CREDIT_CARD)
    )

    fun onRegistrationDriversLicenseLoadingOpened() = repo.sendEvent(
        ShowScreen(NavigationSource.REGISTRATION_DRIVERS_LICENSE_LOADING)
    )

    /**
     * Pairs with registrationDriversLicenseGarsavexContinue through the shared
     * REGISTRATION_DRIVERS_LICENSE_GARSAVEX source.
     */
    fun onRegistrationDriversLicenseGarsavexOpened() = repo.sendEvent(
        ShowScreen(NavigationSource.REGISTRATION_DRIVERS_LICENSE_GARSAVEX)
    )

    fun onRegistrationEmailOpened() = repo.sendEvent(
        ShowScreen(NavigationSource.REGISTRATION_EMAIL)
    )

    fun onRegistrationFullNameOpened() = repo.sendEvent(
        ShowScreen(NavigationSource.REGISTRATION_FULL_NAME)
    )

    fun onRegistrationNationalityOpened() = repo.sendEvent(
        ShowScreen(NavigationSource.REGISTRATION_NATIONALITY)
    )

    /**
     * Reports the entry screen under the bare REGISTRATION source, the one that the
     * create-account, Facebook and Google interactions also use.
     */
    fun onRegistrationOpened() = repo.sendEvent(
        ShowScreen(NavigationSource.REGISTRATION)
    )

    fun onRegistrationPaymentOptionsOpened() = repo.sendEvent(
        ShowScreen(NavigationSource.REGISTRATION_PAYMENT_OPTIONS)
    )

    fun onRegistrationPaymentPackagesOpened() = repo.sendEvent(
        ShowScreen(NavigationSource.REGISTRATION_PAYMENT_PACKAGES)
    )

    fun onRegistrationPaymentSuccessfulOpened() = repo.sendEvent(
        ShowScreen(NavigationSource.REGISTRATION_PAYMENT_SUCCESSFUL)
    )

    fun onRegistrationPhoneNumberConfirmationOpened() = repo.sendEvent(
        ShowScreen(NavigationSource.REGISTRATION_PHONE_NUMBER_CONFIRMATION)
    )

    fun onRegistrationPhoneNumberOpened() = repo.sendEvent(
        ShowScreen(NavigationSource.REGISTRATION_PHONE_NUMBER)
    )

    fun onRegistrationPhoneVerificationOpened() = repo.sendEvent(
        ShowScreen(NavigationSource.REGISTRATION_PHONE_VERIFICATION)
    )

    fun onRegistrationTermsOpened() = repo.sendEvent(
        ShowScreen(NavigationSource.REGISTRATION_TERMS)
    )

    /**
     * Uses REGISTRATION_PUSH_PAYMENT_METHOD, so the screen event and
     * registrationTopUpBalanceContinue report the same source.
     */
    fun onRegistrationTopUpBalanceOpened() = repo.sendEvent(
        ShowScreen(NavigationSource.REGISTRATION_PUSH_PAYMENT_METHOD)
    )

    fun onRegistrationTurkishIdOpened() = repo.sendEvent(
        ShowScreen(NavigationSource.REGISTRATION_TURKISH_ID)
    )

    /**
     * Pairs with registrationVehicleCategoryContinue through REGISTRATION_VEHICLE_CATEGORY.
     */
    fun onRegistrationVehicleCategoryOpened() = repo.sendEvent(
        ShowScreen(NavigationSource.REGISTRATION_VEHICLE_CATEGORY)
    )

}
