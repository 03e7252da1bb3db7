/*
 * Shows the registration step that asks for a first and last name, with its state and checks kept
 * in RegistrationAccountFullNameViewModel. The outer composable reads the shared user from
 * RegistrationChaptersViewModel and passes it to the page model on each Continue click. It
 * advances the chapter flow when the page model sends its navigation event. The form content shows
 * names the user already has in locked fields and otherwise shows the text typed into the page
 * model.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.name

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.user.User
import nl.nornedex.gourban.app.presentation.components.animation.ChapterAnimatedPage
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.form.ScrollableFormComponent
import nl.nornedex.gourban.app.presentation.components.textfield.PrimaryTextField
import nl.nornedex.gourban.app.presentation.theme.Neutral70
import nl.nornedex.gourban.app.presentation.theme.Typography
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.RegistrationChaptersViewModel
import nl.nornedex.gourban.app.utils.FieldValidationState
import org.koin.androidx.compose.getViewModel

/**
 * isVisible and isAnimated are only passed on to ChapterAnimatedPage, and the page model comes
 * from Koin unless a caller supplies one.
 */
@Composable
fun RegistrationAccountFullNamePage(
    registrationChaptersViewModel: RegistrationChaptersViewModel,
    isAnimated: Boolean = false,
    isVisible: Boolean,
    model: RegistrationAccountFullNameViewModel = getViewModel()
) {
    val userState = registrationChaptersViewModel.user
    val loading = model.isLoading
    // This joins the page model to the chapter flow: onClickContinue sends this event only after
    // updateUser returns, and the handler moves the whole registration to the next page.
    model.navigateToNextPageEvent.collect { registrationChaptersViewModel.navigateToNextPage() }

    ShowBaseViewModelErrorDialog(model)

    ChapterAnimatedPage(isVisible, isAnimated) {
        // The button is disabled while isLoading is true, and that same state is handed to
        // runAsync in onClickContinue.
        ScrollableFormComponent(
            onClickFormButton = { model.onClickContinue(userState.value) },
            stringRes = R.string.button_continue,
            enabled = !loading.value,
            iconRes = R.drawable.ic_arrow_forward,
        ) {
            PageContent(model, userState.value)
        }
    }
}

// Names already known from the user are shown but cannot be edited
@Composable
private fun PageContent(model: RegistrationAccountFullNameViewModel, user: User?) {
    val firstName = model.firstName
    val firstNameFieldValidationState = model.firstNameFieldValidationState
    val lastName = model.lastName
    val lastNameFieldValidationState = model.lastNameFieldValidationState

    Spacer(Modifier.height(24.dp))
    Text(text = stringResource(R.string.registration_full_name_header_title), style = Typography.h1)
    Spacer(Modifier.height(8.dp))
    Text(
        text = stringResource(R.string.registration_full_name_header_subtitle),
        style = Typography.body1.copy(color = Neutral70)
    )
    Spacer(Modifier.height(24.dp))
    // A name already on the user wins over typed text and also disables the field. If
    // user.firstName is "Anna", the field shows "Anna" and cannot be edited. If it is null, the
    // field shows and edits model.firstName.
    PrimaryTextField(
        value = user?.firstName ?: firstName.value,
        hint = stringResource(R.string.field_first_name_hint),
        onValueChange = { model.onFirstNameValueChanged(it) },
        modifier = Modifier.fillMaxWidth(),
        keyboardCapitalization = KeyboardCapitalization.Sentences,
        isError = firstNameFieldValidationState.value != FieldValidationState.VALID,
        errorMessageRes = R.string.field_first_name_error_empty,
        labelRes = R.string.field_first_name_title,
        enabled = user?.firstName == null,
    )
    Spacer(Modifier.height(24.dp))
    // This follows the same rule as the first name: a known lastName is shown and locked,
    // otherwise the typed value is used.
    PrimaryTextField(
        value = user?.lastName ?: lastName.value,
        hint = stringResource(R.string.field_last_name_hint),
        onValueChange = { model.onLastNameValueChanged(it) },
        modifier = Modifier.fillMaxWidth(),
        keyboardCapitalization = KeyboardCapitalization.Sentences,
        isError = lastNameFieldValidationState.value != FieldValidationState.VALID,
        errorMessageRes = R.string.field_last_name_error_empty,
        labelRes = R.string.field_last_name_title,
        enabled = user?.lastName == null,
    )
}
