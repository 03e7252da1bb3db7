/*
 * Renders a reusable Compose outlined text field in a Column, with an optional header label above
 * it and an error line below it. The caller owns the text: it passes value in and gets edits back
 * through onValueChange, so the field keeps no text state of its own. Colors and typography come
 * from the theme. Keyboard type, capitalization, alignment, icons and visual transformation are
 * passed straight through to OutlinedTextField. A preview wires the field to local remembered
 * state to show this pattern.
 */
package nl.nornedex.gourban.app.presentation.components.textfield

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.error.ErrorText
import nl.nornedex.gourban.app.presentation.theme.neutral30
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.theme.zonesNoParking
import nl.nornedex.gourban.app.presentation.theme.textFieldBackground
import nl.nornedex.gourban.app.presentation.theme.textFieldOutline

import unnamed.VerticalSpacer

/**
 * The field is controlled, so typed characters only appear after the caller feeds the new string
 * back in as value. modifier styles the outer Column, while backgroundModifier styles only the
 * input box.
 */
@Composable
fun PrimaryTextField(
    value: String,
    hint: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Text,
    keyboardCapitalization: KeyboardCapitalization = KeyboardCapitalization.None,
    textAlign: TextAlign = TextAlign.Start,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    singleLine: Boolean = true,
    isError: Boolean = false,
    @StringRes errorMessageRes: Int = 0,
    @StringRes labelRes: Int? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    enabled: Boolean = true,
    backgroundModifier: Modifier = Modifier,
) {
    // Read during composition so the onDone keyboard action below can clear focus from the field.
    val focusManager = LocalFocusManager.current

    Column(
        modifier = modifier
    ) {
        // The label text and the 4-unit spacer are both skipped when labelRes is null, so the
        // input box then sits at the top of the Column.
        if (labelRes != null) {
            Text(
                stringResource(id = labelRes),
                style = typography.h3
            )

            VerticalSpacer(4, Modifier)
        }

        // Caller modifiers in backgroundModifier come first in the chain, ahead of the theme
        // background and fillMaxWidth. The placeholder reuses textAlign, so the hint lines up with
        // the typed text.
        OutlinedTextField(
            modifier = backgroundModifier
                .background(color = textFieldBackground)
                .fillMaxWidth(),
            value = value,
            onValueChange = onValueChange,
            isError = isError,
            enabled = enabled,
            textStyle = typography.body1.copy(
                color = neutral70,
                textAlign = textAlign
            ),
            shape = RoundedCornerShape(8.dp),
            placeholder = {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = hint,
                    style = typography.body1.copy(
                        color = neutral30,
                        textAlign = textAlign
                    ),
                )
            },
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = keyboardType,
                capitalization = keyboardCapitalization,
            ),
            visualTransformation = visualTransformation,
            keyboardActions = KeyboardActions(
                onDone = {
                    focusManager.clearFocus()
                }
            ),
            singleLine = singleLine,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                cursorColor = neutral70,
                focusedBorderColor = norneDexGreen,
                unfocusedBorderColor = textFieldOutline,
                errorBorderColor = zonesNoParking,
            )
        )

        // Always composed, with visibility tied to isError. The message comes from
        // errorMessageRes, whose default is 0.
        ErrorText(
            visible = isError,
            messageRes = errorMessageRes
        )
    }
}

@Preview
@Composable
private fun PrimaryTextViewPreview() {
    // Remembered state stands in for a caller-owned value, and onValueChange writes each edit back
    // into it.
    var text by remember { mutableStateOf("") }

    // Passes a labelRes so the preview also shows the header label.
    PrimaryTextField(
        value = text,
        hint = "Alex",
        onValueChange = { text = it },
        leadingIcon = {
            Icon(Icons.Default.Person, contentDescription = null)
        },
        labelRes = R.string.add_payment_source_credit_card_header_title
    )
}
