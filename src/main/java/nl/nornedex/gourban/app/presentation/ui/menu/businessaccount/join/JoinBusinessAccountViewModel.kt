/*
 * Holds the join form's state as Compose MutableStates that the screen reads directly: the typed
 * code, its validation state, the submitted flag and the loading flag. Each edit resets validation
 * to VALID. validateOrganisationCode either starts the request through runAsync or marks the field
 * EMPTY.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.join

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import nl.nornedex.gourban.app.data.repository.businessaccount.BusinessAccountRepository
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.utils.FieldValidationState
import unnamed.ValidateOrganisationCodeCoroutine

class JoinBusinessAccountViewModel(
    val businessAccountRepository: BusinessAccountRepository,
) : BaseViewModel() {

    val organisationCode: MutableState<String> = mutableStateOf("")
    private val organisationCodeValidation = mutableStateOf(FieldValidationState.VALID)
    val organisationCodeFieldValidationState: MutableState<FieldValidationState>
        get() = organisationCodeValidation

    val requestSubmitted = mutableStateOf(false)

    val sendRequestLoading = mutableStateOf(false)

    fun onOrganisationCode(value: String) {
        this.organisationCode.value = value
        // Any edit clears an earlier EMPTY flag, so the error disappears as soon as the user
        // types.
        this.organisationCodeValidation.value = FieldValidationState.VALID
    }

    fun validateOrganisationCode() {
        // Only codes of at least six characters are sent. For example, "ABCDE" has five, so it
        // falls to the else branch and is flagged EMPTY.
        if (organisationCode.value.isNotEmpty() && organisationCode.value.length >= 6) {
            // sendRequestLoading is handed to runAsync together with the coroutine that checks the
            // current code.
            runAsync(sendRequestLoading, ValidateOrganisationCodeCoroutine(this, organisationCode.value))
        } else {
            organisationCodeValidation.value = FieldValidationState.EMPTY
        }
    }
}
