/*
 * Lays out a phone number input row: a country selector button, an 8 dp gap, then a full-width
 * phone-keyboard field whose leading slot shows the selected country's dialing code. The field is
 * controlled: it shows the phoneNumber passed in and only reports edits through
 * onPhoneNumberValueChanged, so the caller must store the new value for typing to appear.
 */
package nl.nornedex.gourban.app.presentation.components.textfield

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.Country
import nl.nornedex.gourban.app.presentation.components.button.selector.CountrySelectorButton
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.utils.FieldValidationState

@Composable
fun PhoneNumberTextField(
    phoneNumber: String,
    onPhoneNumberValueChanged: (String) -> Unit,
    phoneNumberFieldValidationState: FieldValidationState,
    country: Country,
    onClickCountrySelector: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(modifier = modifier) {
        // The button only signals a tap, so the caller picks a country and passes it back, which
        // also updates the prefix below.
        CountrySelectorButton(country, onClickCountrySelector)
        Spacer(modifier = Modifier.width(8.dp))
        val text = stringResource(R.string.field_phone_number_hint)

        // Any state other than VALID marks the field as an error, and the message is the same
        // string resource whatever the invalid state is.
        PrimaryTextField(
            value = phoneNumber,
            hint = text,
            onValueChange = { onPhoneNumberValueChanged(it) },
            modifier = Modifier.fillMaxWidth(),
            keyboardType = KeyboardType.Phone,
            isError = phoneNumberFieldValidationState != FieldValidationState.VALID,
            errorMessageRes = R.string.field_phone_number_error_empty,
            leadingIcon = {
                Column {
                    // With countryCode 31 the prefix reads "+31".
                    Text(
                        text = "+" + country.countryCode,
                        modifier = Modifier.padding(start = 8.dp),
                        style = typography.body1.copy(color = neutral70),
                    )
                }
            },
        )
    }
}
