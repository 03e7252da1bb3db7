/*
 * Renders a registration form page that collects a Turkish national number, first and last name
 * and a birth date, with every field backed by state in RegistrationAccountTurkishIdViewModel. The
 * top-level composable wraps the form in an animated chapter page and passes the view model's
 * next-page events on to RegistrationChaptersViewModel. PageContent reads the nationality selected
 * in that chapters view model. It uses it to decide whether the national-number field appears, and
 * whether the birth date is entered as a full date or as a year only. The birth fields ignore
 * typed input and change only through a date picker dialog or the YearPicker dialog, which both
 * report back through view model callbacks.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.turkishid

import android.app.DatePickerDialog
import android.widget.DatePicker

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import java.time.LocalDate

import java.util.Calendar

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.animation.ChapterAnimatedPage
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.form.ScrollableFormComponent
import nl.nornedex.gourban.app.presentation.components.textfield.PrimaryTextField
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.Nationality
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.RegistrationChaptersViewModel
import nl.nornedex.gourban.app.utils.DateTimeUtil
import nl.nornedex.gourban.app.utils.FieldValidationState

import org.koin.androidx.compose.getViewModel

/**
 * Shows the page, hosts the year picker dialog and moves the chapter flow forward when the view
 * model asks for it.
 */
@Composable
fun RegistrationAccountTurkishIdPage(
    registrationChaptersViewModel: RegistrationChaptersViewModel,
    isAnimated: Boolean = false,
    isVisible: Boolean,
    viewModel: RegistrationAccountTurkishIdViewModel = getViewModel()
) {
    val isLoading by viewModel.isLoading
    val isYearPickerShown = viewModel.isYearPickerShown
    // Each event the view model emits advances the enclosing chapter flow; this page never
    // navigates on its own.
    viewModel.navigateToNextPageEvent.collect { registrationChaptersViewModel.navigateToNextPage() }
    ShowBaseViewModelErrorDialog(viewModel)

    // The flag is read on every composition, so calling showYearPicker(true) or
    // showYearPicker(false) adds or removes the dialog.
    if (isYearPickerShown.value) {
        YearPicker(viewModel)
    }

    ChapterAnimatedPage(
        visible = isVisible,
        reverse = isAnimated
    ) {
        // While isLoading is true the continue button is disabled, so onClickContinue cannot fire
        // again during a pending request.
        ScrollableFormComponent(
            stringRes = R.string.button_continue,
            iconRes = R.drawable.ic_arrow_forward,
            enabled = !isLoading,
            onClickFormButton = {
                viewModel.onClickContinue()
            },
        ) {
            PageContent(registrationChaptersViewModel, viewModel)
        }
    }
}

/**
 * Lays out the header, the optional national-number field, the name fields and one of two birth
 * fields, all chosen from the nationality and the view model state.
 */
@Composable
private fun PageContent(
    registrationChaptersViewModel: RegistrationChaptersViewModel,
    viewModel: RegistrationAccountTurkishIdViewModel
) {
    // Captured here because the click handler for the date picker runs outside composition, where
    // LocalContext cannot be read.
    val context = LocalContext.current

    Spacer(Modifier.height(24.dp))
    Text(
        text = stringResource(R.string.registration_turkish_id_header_title),
        style = typography.h1
    )
    Spacer(Modifier.height(8.dp))
    Text(
        text = stringResource(R.string.registration_turkish_id_header_subtitle),
        style = typography.body1.copy(color = neutral70)
    )

    Spacer(Modifier.height(24.dp))

    // The national-number field is composed only for TURKISH; every other nationality skips both
    // the field and its trailing spacer.
    when (registrationChaptersViewModel.selectedNationality.value) {
        Nationality.TURKISH -> {
            // Any state other than VALID marks the field as an error, and only EMPTY picks the
            // empty message; every other non-valid state shows the invalid message.
            PrimaryTextField(
                value = viewModel.turkishNationalNumber.value,
                hint = stringResource(R.string.field_turkish_id_hint),
                keyboardCapitalization = KeyboardCapitalization.Sentences,
                onValueChange = {
                    viewModel.onTurkishNationalNumberValueChanged(it)
                },
                modifier = Modifier.fillMaxWidth(),
                isError = viewModel.turkishNationalNumberFieldValidationState.value != FieldValidationState.VALID,
                errorMessageRes = if (viewModel.turkishNationalNumberFieldValidationState.value == FieldValidationState.EMPTY)
                    R.string.field_turkish_id_error_empty
                else
                    R.string.field_turkish_id_error_invalid,
                labelRes = R.string.field_turkish_id_title
            )
            Spacer(modifier = Modifier.height(24.dp))
        }
        else -> {
        }
    }

    // Name fields always show the empty-field message on error, whatever the non-valid state is.
    PrimaryTextField(
        value = viewModel.firstName.value,
        hint = stringResource(R.string.field_first_name_hint),
        keyboardCapitalization = KeyboardCapitalization.Sentences,
        onValueChange = {
            viewModel.onFirstNameValueChanged(it)
        },
        modifier = Modifier.fillMaxWidth(),
        isError = viewModel.firstNameFieldValidationState.value != FieldValidationState.VALID,
        errorMessageRes = R.string.field_first_name_error_empty,
        labelRes = R.string.field_first_name_title
    )
    Spacer(modifier = Modifier.height(24.dp))
    PrimaryTextField(
        value = viewModel.lastName.value,
        hint = stringResource(R.string.field_last_name_hint),
        keyboardCapitalization = KeyboardCapitalization.Sentences,
        onValueChange = {
            viewModel.onLastNameValueChanged(it)
        },
        modifier = Modifier.fillMaxWidth(),
        isError = viewModel.lastNameFieldValidationState.value != FieldValidationState.VALID,
        errorMessageRes = R.string.field_last_name_error_empty,
        labelRes = R.string.field_last_name_title
    )
    Spacer(modifier = Modifier.height(24.dp))

    // Turkish users whose birth date the view model reports as verified only choose a birth year
    // here. Everyone else picks a full date.
    if (registrationChaptersViewModel.selectedNationality.value == Nationality.TURKISH && viewModel.isBirthDateVerified()) {
        PrimaryTextField(
            value = viewModel.birthYear.value,
            hint = stringResource(R.string.field_birthdate_hint),
            isError = viewModel.birthYearFieldValidationState.value != FieldValidationState.VALID,
            errorMessageRes = if (viewModel.birthYearFieldValidationState.value == FieldValidationState.EMPTY)
                R.string.field_birthdate_error_empty
            else
                R.string.field_birthdate_error_invalid,
            labelRes = R.string.field_birthdate_elements_birthyear_title,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = {
                        viewModel.showYearPicker(true)
                    }
                ),
            onValueChange = {
                // ignore
            }
        )
    } else {
        // onValueChange is a no-op, so the shown value changes only through the date picker
        // callback that calls onDateOfBirthValueChanged.
        PrimaryTextField(
            value = viewModel.birthDate.value,
            hint = stringResource(R.string.field_birthdate_hint),
            isError = viewModel.birthDateFieldValidationState.value != FieldValidationState.VALID,
            errorMessageRes = if (viewModel.birthDateFieldValidationState.value == FieldValidationState.EMPTY)
                R.string.field_birthdate_error_empty
            else
                R.string.field_birthdate_error_invalid,
            labelRes = R.string.field_birthdate_title,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = {
                        val calendar: Calendar = Calendar.getInstance()
                        DatePickerDialog(
                            context,
                            { _: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                                viewModel.onDateOfBirthValueChanged(
                                    DateTimeUtil.parseDateStringToLocaleDate(LocalDate.of(year, monthOfYear + 1, dayOfMonth).toString())
                                )
                            },
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH)
                        ).apply {
                            // The calendar keeps today's month and day, so the newest selectable
                            // date is exactly today minus 16 years; the dialog's initial year,
                            // month and day were already read from today before this change.
                            calendar.set(Calendar.YEAR, LocalDate.now().minusYears(16).year)
                            // maxDate takes epoch milliseconds, which is why the Calendar time is
                            // converted with time.time.
                            datePicker.maxDate = calendar.time.time
                        }.show()
                    }
                ),
            onValueChange = {
                // ignore
            }
        )
    }

    Spacer(modifier = Modifier.height(24.dp))
}


/**
 * Modal year chooser that offers years from 96 down to 16 years before the current year and stores
 * the chosen year as text in the view model.
 */
@Composable
fun YearPicker(
    viewModel: RegistrationAccountTurkishIdViewModel
) {
    val birthYear = viewModel.birthYear
    val calendar: Calendar = Calendar.getInstance()
    // The current year minus 16 is the latest birth year allowed, matching the maxDate rule of the
    // full date picker.
    calendar.set(Calendar.YEAR, LocalDate.now().minusYears(16).year)

    val selectedCalendar: Calendar = Calendar.getInstance()
    // An empty or non-numeric birth year leaves no preselected year
    val year = if (birthYear.value.isNotEmpty()) birthYear.value.toIntOrNull() else null
    if (year != null) {
        selectedCalendar.set(Calendar.YEAR, year)
    }

    // Dismissing the dialog only clears the flag; the stored birth year stays as it was.
    Dialog(
        onDismissRequest = {
            viewModel.showYearPicker(false)
        },
    ) {
        Box(Modifier.fillMaxWidth().height(500.dp)) {
            // For a current year C, the range runs from C-96 to C-16, 81 years in total. Without a
            // stored numeric year the view starts at C-16.
            CalendarYearView(
                initialYear = year ?: LocalDate.now().minusYears(16).year,
                minYear = LocalDate.now().minusYears(16).year - 80,
                maxYear = LocalDate.now().minusYears(16).year,
                color = norneDexGreen,
                onPositiveClick = { viewModel.onYearOfBirthValueChanged(it.toString()); viewModel.showYearPicker(false) },
                onCancelClick = { viewModel.showYearPicker(false) }
            )
        }
    }
}
