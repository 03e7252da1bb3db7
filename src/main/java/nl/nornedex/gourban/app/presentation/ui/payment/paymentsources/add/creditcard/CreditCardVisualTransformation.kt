/*
 * Masks credit card input for display only, by delegating to creditCardFilter, which returns the
 * shown text and its offset mapping; the field's stored value stays unformatted.
 */
package nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.add.creditcard

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import nl.nornedex.gourban.app.utils.creditCardFilter

/**
 * VisualTransformation used for visual credit card masking.
 */
object CreditCardVisualTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        return creditCardFilter(text)
    }
}
