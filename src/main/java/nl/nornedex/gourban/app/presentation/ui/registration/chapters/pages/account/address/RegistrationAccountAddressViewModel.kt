/*
 * Collects a postal address during registration and saves it to the user profile. Compose reads
 * each field's text and its validation state from MutableState values, and the four change
 * callbacks write the text and clear that field's error. onClickContinue runs inside runAsync with
 * isLoading and logs an analytics event. It then checks all four fields and, only when every one
 * passes, sends one update request through UserRepository and fires navigateToNextPageEvent.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.address

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import nl.nornedex.gourban.app.data.network.model.user.UpdateUserRequestDTO
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.domain.usecase.analytics.RegistrationAnalyticsUseCase
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.utils.FieldValidationState
import nl.nornedex.gourban.app.utils.SingleEvent
import nl.nornedex.gourban.app.utils.ValidationUtil

class RegistrationAccountAddressViewModel(
    private val userRepository: UserRepository,
    private val registrationAnalyticsUseCase: RegistrationAnalyticsUseCase
) : BaseViewModel() {

    // UI state
    val isLoading: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Each text field is paired with a validation state that starts as VALID, so no error is shown
     * before the first continue.
     */
    val postcode: MutableState<String> = mutableStateOf("")
    val postcodeFieldValidationState: MutableState<FieldValidationState> =
        mutableStateOf(FieldValidationState.VALID)

    val houseNumber: MutableState<String> = mutableStateOf("")
    val houseNumberFieldValidationState: MutableState<FieldValidationState> =
        mutableStateOf(FieldValidationState.VALID)

    val street: MutableState<String> = mutableStateOf("")
    val streetFieldValidationState: MutableState<FieldValidationState> =
        mutableStateOf(FieldValidationState.VALID)

    val city: MutableState<String> = mutableStateOf("")
    val cityFieldValidationState: MutableState<FieldValidationState> =
        mutableStateOf(FieldValidationState.VALID)

    // Navigation
    val navigateToNextPageEvent: SingleEvent = SingleEvent()

    /** Callbacks **/
    fun onCityValueChanged(value: String) {
        city.value = value
        // Any edit resets this field's state to VALID, so a shown error disappears as soon as the
        // user types. The field is checked again only on continue.
        cityFieldValidationState.value = FieldValidationState.VALID
    }

    fun onHouseNumberValueChanged(value: String) {
        houseNumber.value = value
        houseNumberFieldValidationState.value = FieldValidationState.VALID
    }

    fun onPostcodeValueChanged(value: String) {
        postcode.value = value
        postcodeFieldValidationState.value = FieldValidationState.VALID
    }

    fun onStreetValueChanged(value: String) {
        street.value = value
        streetFieldValidationState.value = FieldValidationState.VALID
    }

    fun onClickContinue() {
        runAsync(isLoading) {
            // The event is logged on every click, before validation, so clicks that fail
            // validation are counted too.
            registrationAnalyticsUseCase.registrationAddressContinue()

            // Every field's state is written before the combined test, so all failing fields show
            // their error at once instead of only the first.
            postcodeFieldValidationState.value =
                ValidationUtil.validateEmpty(postcode.value)
            val validPostcodeInput =
                postcodeFieldValidationState.value == FieldValidationState.VALID

            houseNumberFieldValidationState.value =
                ValidationUtil.validateEmpty(houseNumber.value)
            val validHouseNumberInput =
                houseNumberFieldValidationState.value == FieldValidationState.VALID

            streetFieldValidationState.value =
                ValidationUtil.validateEmpty(street.value)
            val validStreetInput =
                streetFieldValidationState.value == FieldValidationState.VALID

            cityFieldValidationState.value =
                ValidationUtil.validateEmpty(city.value)
            val validCityInput =
                cityFieldValidationState.value == FieldValidationState.VALID

            if (
                validPostcodeInput &&
                validHouseNumberInput &&
                validStreetInput &&
                validCityInput
            ) {
                // Street and house number are joined with one space into address, so "Kerkstraat"
                // and "12" give "Kerkstraat 12". Postcode and city are sent as typed.
                val updateUserDTO = UpdateUserRequestDTO(
                    postcode = postcode.value,
                    address = street.value + " " + houseNumber.value,
                    city = city.value
                )

                userRepository.updateUser(
                    updateUserDTO
                )

                // Navigation happens only after updateUser returns normally. If it throws, send is
                // skipped and the user stays on this page.
                navigateToNextPageEvent.send()
            }
        }
    }
}
