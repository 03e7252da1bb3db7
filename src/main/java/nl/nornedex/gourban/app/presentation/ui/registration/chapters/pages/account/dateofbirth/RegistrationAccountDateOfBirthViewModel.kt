package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.dateofbirth

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.google.android.gms.location.FusedLocationProviderClient
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import nl.nornedex.gourban.app.data.network.model.user.UpdateUserRequestDTO
import nl.nornedex.gourban.app.data.repository.map.BranchRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.utils.FieldValidationState
import nl.nornedex.gourban.app.utils.SingleEvent
import nl.nornedex.gourban.app.utils.ValidationUtil

class RegistrationAccountDateOfBirthViewModel(
    private val branchRepository: BranchRepository,
    private val userRepository: UserRepository,
    private val fusedLocationProviderClient: FusedLocationProviderClient,
) : BaseViewModel() {

    /**
     * Passed to runAsync in onClickContinue so the continue action reports its progress; the
     * branch lookup in init does not touch it.
     */
    val isLoading = mutableStateOf(false)

    /**
     * Stays null until the lookup started in init sets it.
     */
    val branchId: MutableState<Int?> = mutableStateOf(null)

    val dateOfBirth = mutableStateOf("")
    val dateOfBirthFieldValidationState = mutableStateOf(FieldValidationState.VALID)

    /**
     * Must be true, together with a valid date, before onClickContinue saves anything.
     */
    val ageDisclaimerAccepted = mutableStateOf(false)
    val showAgeDisclaimerNotAcceptedError = mutableStateOf(false)
    /**
     * Toggling the checkbox hides any earlier not-accepted error, whichever way it is toggled.
     */
    fun onAgeDisclaimerCheckedChange(checked: Boolean) {
        ageDisclaimerAccepted.value = checked
        showAgeDisclaimerNotAcceptedError.value = false
    }

    fun onDateOfBirthValueChanged(value: String) {
        dateOfBirth.value = value
        // Editing the field clears any earlier error; the text is checked again only on the next
        // continue.
        dateOfBirthFieldValidationState.value = FieldValidationState.VALID
    }

    fun onClickContinue() {
        runAsync(isLoading) {
            // The date is still validated below even when this error is set, so one tap can show
            // both errors.
            if (!ageDisclaimerAccepted.value) {
                showAgeDisclaimerNotAcceptedError.value = true
            }
            dateOfBirthFieldValidationState.value = ValidationUtil.validateBirthDate(dateOfBirth.value)
            if (
                dateOfBirthFieldValidationState.value == FieldValidationState.VALID &&
                ageDisclaimerAccepted.value
            ) {
                // Parses the typed text with the default locale's medium date style.
                val date = LocalDate.parse(
                    dateOfBirth.value,
                    DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
                )
                // Re-formats the date to ISO form, so 5 January 1990 is sent as 1990-01-05.
                val formattedDate =
                    DateTimeFormatter.ofPattern("yyyy-MM-dd").format(date)
                val dto = UpdateUserRequestDTO(birthdate = formattedDate)

                userRepository.updateUser(dto)
                // Reached only after updateUser returns; if it throws, no navigation happens.
                navigateToNextPageEvent.send()
            }
        }
    }

    val navigateToNextPageEvent = SingleEvent()

    /**
     * Runs once when the view model is created.
     */
    init {
        runAsync {
            branchId.value = branchRepository.getBillableBranchId(fusedLocationProviderClient)
        }
    }
}
