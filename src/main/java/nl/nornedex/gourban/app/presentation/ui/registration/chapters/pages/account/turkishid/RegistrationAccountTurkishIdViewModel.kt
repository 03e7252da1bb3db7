/*
 * Backs a registration page that collects first name, last name, birth date, birth year and a
 * Turkish national number, prefilled from the user fetched when the view model is created. Each
 * field pairs a value with a validation state. Editing a field resets its state to VALID, and only
 * onClickContinue validates again. On continue, the user is fetched again to decide whether the
 * Turkish checks apply. Non-Turkish users are saved directly, while Turkish users are saved only
 * if checkTurkishId succeeds, and navigateToNextPageEvent fires only after a save.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.turkishid

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import nl.nornedex.gourban.app.data.network.model.user.UpdateUserRequestDTO
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.data.repository.user.toDTO
import nl.nornedex.gourban.app.data.repository.user.toNationalityType
import nl.nornedex.gourban.app.domain.model.user.LicenseVerificationState
import nl.nornedex.gourban.app.domain.usecase.analytics.RegistrationAnalyticsUseCase
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.Nationality
import nl.nornedex.gourban.app.utils.DateTimeUtil
import nl.nornedex.gourban.app.utils.FieldValidationState
import nl.nornedex.gourban.app.utils.SingleEvent
import nl.nornedex.gourban.app.utils.ValidationUtil

class RegistrationAccountTurkishIdViewModel(
    private val userRepository: UserRepository,
    private val registrationAnalyticsUseCase: RegistrationAnalyticsUseCase
) : BaseViewModel() {
    val isLoading: MutableState<Boolean> = mutableStateOf(false)
    val isYearPickerShown: MutableState<Boolean> = mutableStateOf(false)

    val firstName = mutableStateOf("")
    val firstNameFieldValidationState = mutableStateOf(FieldValidationState.VALID)

    val lastName = mutableStateOf("")
    val lastNameFieldValidationState = mutableStateOf(FieldValidationState.VALID)

    val birthDate = mutableStateOf("")
    val birthDateFieldValidationState = mutableStateOf(FieldValidationState.VALID)

    val birthYear = mutableStateOf("")
    val birthYearFieldValidationState = mutableStateOf(FieldValidationState.VALID)

    val turkishNationalNumber = mutableStateOf("")
    val turkishNationalNumberFieldValidationState = mutableStateOf(FieldValidationState.VALID)

    val navigateToNextPageEvent = SingleEvent()

    /**
     * When this is VERIFIED and birthDate is non-empty, isBirthDateVerified holds, so Turkish
     * users are checked with the separately entered birthYear instead of the year taken from
     * birthDate.
     */
    val licenseVerificationState = mutableStateOf(LicenseVerificationState.UNKNOWN)

    /**
     * Null user values become empty strings, and birthDate and birthYear are both derived from the
     * same stored birthdate, once in locale format and once as a year.
     */
    init {
        runAsync {
            val user = userRepository.getUser(true)
            firstName.value = user.firstName ?: ""
            lastName.value = user.lastName ?: ""
            this.birthDate.value = user.birthdate?.let { DateTimeUtil.parseDateStringToLocaleDate(it) } ?: ""
            birthYear.value = user.birthdate?.let { DateTimeUtil.parseDateStringToYear(it) } ?: ""
            turkishNationalNumber.value = user.customProperties?.turkishIdentityNumber ?: ""
            licenseVerificationState.value = user.licenseVerificationState
        }
    }

    /**
     * Every change handler clears its field's error, so an error shows only until the field is
     * edited and returns only on the next continue.
     */
    fun onDateOfBirthValueChanged(value: String) {
        birthDate.value = value
        birthDateFieldValidationState.value = FieldValidationState.VALID
    }

    fun onFirstNameValueChanged(value: String) {
        firstName.value = value
        firstNameFieldValidationState.value = FieldValidationState.VALID
    }

    fun onLastNameValueChanged(value: String) {
        lastName.value = value
        lastNameFieldValidationState.value = FieldValidationState.VALID
    }

    fun onTurkishNationalNumberValueChanged(value: String) {
        turkishNationalNumber.value = value
        turkishNationalNumberFieldValidationState.value = FieldValidationState.VALID
    }

    fun onYearOfBirthValueChanged(value: String) {
        birthYear.value = value
        birthYearFieldValidationState.value = FieldValidationState.VALID
    }

    fun isYearPickerShown(): Boolean {
        return isYearPickerShown.value
    }

    /**
     * Both conditions must hold: an empty birthDate with VERIFIED still gives false.
     */
    fun isBirthDateVerified(): Boolean {
        return birthDate.value.isNotEmpty() && licenseVerificationState.value == LicenseVerificationState.VERIFIED
    }

    fun onClickContinue() {
        runAsync(isLoading) {
            registrationAnalyticsUseCase.registrationTurkishIdContinue()

            val user = userRepository.getUser(true)

            val savedCustomProperties = user.customProperties
            // Nationality comes from the saved custom properties of the freshly fetched user, not
            // from any field on this page.
            val isTurkish =savedCustomProperties?.nationality?.toNationalityType() == Nationality.TURKISH
            // All checks run before any result is combined, so every invalid field gets its error
            // state in one pass instead of stopping at the first failure.
            firstNameFieldValidationState.value = ValidationUtil.validateEmpty(firstName.value)
            val firstNameValidationStateSuccess = firstNameFieldValidationState.value == FieldValidationState.VALID
            lastNameFieldValidationState.value = ValidationUtil.validateEmpty(lastName.value)
            val lastNameValidationStateSuccess = lastNameFieldValidationState.value == FieldValidationState.VALID
            birthDateFieldValidationState.value = ValidationUtil.validateBirthDate(birthDate.value)
            val birthdateValidationStateSuccess = birthDateFieldValidationState.value == FieldValidationState.VALID

            // The year is validated only for a Turkish user with a verified birth date; otherwise
            // it counts as passing and its validation state is left as it was.
            val birthYearValidationStateSuccess = if (isTurkish && isBirthDateVerified()) {
                birthYearFieldValidationState.value = ValidationUtil.validateYear(birthYear.value)
                birthYearFieldValidationState.value == FieldValidationState.VALID
            } else {
                true
            }

            val turkishNationalNumberValidationStateSuccess = if (isTurkish) {
                turkishNationalNumberFieldValidationState.value = ValidationUtil.validateTurkishId(turkishNationalNumber.value)
                turkishNationalNumberFieldValidationState.value == FieldValidationState.VALID
            } else {
                true
            }

            val validationStateSuccess = (
                firstNameValidationStateSuccess
                && lastNameValidationStateSuccess && birthdateValidationStateSuccess
                && birthYearValidationStateSuccess && turkishNationalNumberValidationStateSuccess
            )

            if (!validationStateSuccess) {
                return@runAsync
            }

            if (!isTurkish) {
                // The non-Turkish path saves names and birthdate only and sends no custom
                // properties.
                val parsedDate = DateTimeUtil.parseLocaleDateToDateString(birthDate.value)
                userRepository.updateUser(
                    updateUserRequestDTO = UpdateUserRequestDTO(
                        firstName = firstName.value,
                        lastName = lastName.value,
                        birthdate = parsedDate
                    )
                )
            } else {
                // By default only the part before the first "-" is sent, so if the converted
                // string were "1990-05-12", parsedDate would be "1990".
                var parsedDate = DateTimeUtil.parseLocaleDateToDateString(birthDate.value).split("-").first()

                // If verified, the entered year replaces the date's year: replaceBefore("-",
                // "1991") turns "1990-05-12" into "1991-05-12", which is converted back to locale
                // format into birthDate so the saved birthdate below carries the new year.
                if (isBirthDateVerified()) {
                    parsedDate = (birthYear.value)
                    birthDate.value = DateTimeUtil.parseLocaleDateToDateString(birthDate.value)
                        .replaceBefore("-", birthYear.value).let {
                            DateTimeUtil.parseDateStringToLocaleDate(it)
                        }
                }

                // The check receives the year only, not a full date, along with both names and the
                // number.
                val isValidTurkishId = userRepository.checkTurkishId(
                    firstName.value,
                    lastName.value,
                    parsedDate,
                    turkishNationalNumber.value
                )

                // The saved custom properties are copied with the new number. If the user had
                // none, customProperties is sent as null.
                if (isValidTurkishId) {
                    userRepository.updateUser(
                        updateUserRequestDTO = UpdateUserRequestDTO(
                            firstName = firstName.value,
                            lastName = lastName.value,
                            birthdate = DateTimeUtil.parseLocaleDateToDateString(birthDate.value),
                            customProperties = savedCustomProperties?.copy(
                                turkishIdentityNumber = turkishNationalNumber.value
                            )?.toDTO()
                        )
                    )
                } else {
                    // A failed ID check ends here without navigating and without setting any field
                    // error state.
                    return@runAsync
                }
            }

            // Reached only after updateUser has been called on either path.
            navigateToNextPageEvent.send()
        }
    }

    /**
     * Sets the flag that isYearPickerShown() reads.
     */
    fun showYearPicker(value: Boolean) {
        isYearPickerShown.value = value
    }
}
