package nl.nornedex.gourban.app.presentation.components.textfield

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography

// Default country code prefix shown in front of a text field.
internal val DefaultCountryCodePrefix: @Composable () -> Unit = {
    Column {
        // The prefix is fixed here, unlike the phone field, which builds it from the selected
        // country.
        Text(
            text = "+31",
            style = typography.body1.copy(color = neutral70),
        )
    }
}
