/*
 * Shows the registration page where the user enters an email address and chooses whether to
 * receive the newsletter. The page reads its state from RegistrationAccountEmailViewModel and
 * passes each edit, switch toggle and Continue click back to it. The shared
 * RegistrationChaptersViewModel moves the flow forward when the model's navigation event fires. It
 * also opens the email-in-use dialog for certain error codes. PageContent lays out the header, the
 * email field and the newsletter row inside the scrollable form that owns the Continue button.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.email

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.data.repository.NorneDexException
import nl.nornedex.gourban.app.presentation.components.animation.ChapterAnimatedPage
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.form.ScrollableFormComponent
import nl.nornedex.gourban.app.presentation.components.switches.PrimarySwitch
import nl.nornedex.gourban.app.presentation.components.textfield.PrimaryTextField
import nl.nornedex.gourban.app.presentation.theme.Typography
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.RegistrationChaptersViewModel
import nl.nornedex.gourban.app.utils.FieldValidationState
import org.koin.androidx.compose.getViewModel

@Composable
fun RegistrationAccountEmailPage(
    registrationChaptersViewModel: RegistrationChaptersViewModel,
    animateIn: Boolean = false,
    isCurrentPage: Boolean,
    model: RegistrationAccountEmailViewModel = getViewModel<RegistrationAccountEmailViewModel>(),
) {
    // The same state object is read below to switch the Continue button off while the model's
    // request runs.
    val loading = model.isLoading

    // Each navigation event from the model advances the shared chapter flow, so moving to the next
    // page is decided by the chapters view model and not by this page.
    model.navigateToNextPageEvent.collect {
        registrationChaptersViewModel.navigateToNextPage()
    }

    // All three listed error codes go to the same email-already-in-use dialog on the chapters view
    // model rather than to a handler on this page.
    ShowBaseViewModelErrorDialog(
        viewModel = model,
        errorCodeHandlers = listOf(
            "U141.3" to { _: NorneDexException -> registrationChaptersViewModel.onShowErrorEmailAlreadyInUseDialog() },
            "AUTH201" to { _: NorneDexException -> registrationChaptersViewModel.onShowErrorEmailAlreadyInUseDialog() },
            "UG101" to { _: NorneDexException -> registrationChaptersViewModel.onShowErrorEmailAlreadyInUseDialog() },
        )
    )

    // Visibility follows isCurrentPage, and the animateIn flag is passed on as the reverse
    // direction of the chapter animation.
    ChapterAnimatedPage(
        visible = isCurrentPage,
        reverse = animateIn,
    ) {
        // Specify page layout
        ScrollableFormComponent(
            onClickFormButton = model::onClickContinue,
            stringRes = R.string.button_continue,
            enabled = !loading.value,
            iconRes = R.drawable.ic_arrow_forward,
            content = {
                PageContent(
                    model = model
                )
            }
        )
    }
}

/**
 * Draws the form fields from the model's state holders and sends every edit back through the
 * model's handlers, so the model holds the only copy of the values.
 */
@Composable
private fun PageContent(
    model: RegistrationAccountEmailViewModel
) {
    val email = model.email
    val emailFieldValidationState = model.emailFieldValidationState
    val receiveNewsletter = model.receiveNewsletter

    // Header texts
    Spacer(modifier = Modifier.height(24.dp))
    Text(
        text = stringResource(id = R.string.registration_email_header_title),
        style = Typography.h1,
    )
    Spacer(modifier = Modifier.height(8.dp))
    Text(
        text = stringResource(id = R.string.registration_email_header_subtitle),
        style = Typography.body1.copy(color = neutral70),
    )
    // Email field
    Spacer(modifier = Modifier.height(24.dp))
    // A field error appears for any state other than VALID. The message is chosen from that state:
    // EMPTY shows the empty-field text, and any other non-valid state, such as an invalid format,
    // shows the invalid-email text.
    PrimaryTextField(
        value = email.value,
        hint = stringResource(id = R.string.field_email_hint),
        onValueChange = model::onEmailValueChanged,
        modifier = Modifier.fillMaxWidth(),
        isError = emailFieldValidationState.value != FieldValidationState.VALID,
        errorMessageRes = if (emailFieldValidationState.value == FieldValidationState.EMPTY) R.string.field_email_error_empty else R.string.field_email_error_invalid,
        keyboardType = KeyboardType.Email,
        labelRes = R.string.field_email_title,
    )
    // Newsletter row
    Spacer(modifier = Modifier.height(24.dp))
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight lets the opt-in text take the width left over after the spacer and switch, so
        // a long text wraps instead of pushing the switch out of the row.
        Text(
            text = stringResource(id = R.string.registration_email_opt_in_text),
            modifier = Modifier.weight(1f),
            style = Typography.body1.copy(color = neutral70),
        )
        Spacer(modifier = Modifier.width(24.dp))
        PrimarySwitch(
            checked = receiveNewsletter.value,
            onCheckedChange = model::onReceiveNewsletterCheckedChange
        )
    }
}
