/*
 * Holds the phone-number page's form state and submits it. On Continue, the number is checked,
 * prefixed with the selected country's code, sent to the user repository, and only then is
 * navigateToNextPageEvent fired.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.phonenumber

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import nl.nornedex.gourban.app.data.network.model.user.UpdateUserRequestDTO
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.domain.model.Country
import nl.nornedex.gourban.app.domain.usecase.analytics.RegistrationAnalyticsUseCase
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.utils.CountryUtil
import nl.nornedex.gourban.app.utils.FieldValidationState
import nl.nornedex.gourban.app.utils.SingleEvent
import nl.nornedex.gourban.app.utils.ValidationUtil

class RegistrationAccountPhoneNumberViewModel(
    context: Context,
    private val userRepository: UserRepository,
    private val registrationAnalyticsUseCase: RegistrationAnalyticsUseCase,
) : BaseViewModel() {
    val isLoading = mutableStateOf(false)
    val phoneNumber = mutableStateOf("")
    val phoneNumberFieldValidationState = mutableStateOf(FieldValidationState.VALID)
    /**
     * The country starts from CountryUtil.defaultCountry for the given context until the user
     * picks another one.
     */
    val selectedCountry = mutableStateOf(CountryUtil.defaultCountry(context))
    val navigateToNextPageEvent = SingleEvent()

    fun onPhoneNumberValueChanged(value: String) {
        phoneNumber.value = value
        // Editing the number clears any earlier validation error, so the field stops showing it
        // while the user types.
        phoneNumberFieldValidationState.value = FieldValidationState.VALID
    }

    fun setSelectedCountry(country: Country) {
        selectedCountry.value = country
    }

    private fun isPhoneNumberValid(): Boolean {
        // The validateEmpty result is stored in the State the text field reads, so a failed check
        // both blocks submission and shows on screen.
        phoneNumberFieldValidationState.value =
            ValidationUtil.validateEmpty(
                phoneNumber.value,
            )
        return phoneNumberFieldValidationState.value == FieldValidationState.VALID
    }

    /**
     * For example, a countryCode of 31 and a typed 612345678 give "+31612345678", with the text
     * joined exactly as typed.
     */
    private fun getFormattedPhoneNumber(): String = "+" + selectedCountry.value.countryCode + phoneNumber.value

    fun onClickContinue() {
        // The analytics event is logged before validation, so taps with an empty number are
        // counted too.
        runAsync(isLoading) {
            // log event
            registrationAnalyticsUseCase.registrationPhoneNumberConfirmationContinue()
            // validate data, stop if not valid
            if (!isPhoneNumberValid()) {
                // This ends only the runAsync block, so no update request is made and no
                // navigation event is sent.
                return@runAsync
            }
            // send phone number to backend
            userRepository.updateUser(UpdateUserRequestDTO(phone = getFormattedPhoneNumber()))
            // navigate to next page
            navigateToNextPageEvent.send()
        }
    }
}
