/*
 * Checks the credit-card form's validation on its ViewModel alone, starting from a form filled
 * with four bad values. A field's state is only updated when onContinueClicked runs, so every
 * change is followed by a click before the state is read. At the end the repository shows that no
 * card was saved.
 */
package nl.nornedex.gourban.app.presentation.ui.payment

import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.utils.FieldValidationState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** The card form's rules (job 61); the jobs themselves run from the app's start in PaymentSourceJobsTest. */
class PaymentJobsTest : WalletTestBase() {
    @Test
    fun `61 card form rules - holder, Luhn, MMYY expiry through its month, CVC length`() {
        signIn()
        // Each field breaks one rule: the holder is empty, the last digit fails the Luhn check,
        // month 13 does not exist, and the CVC has only two digits.
        val form = cardForm(holder = "", number = "4111111111111112", expiry = "1330", cvc = "12")
        form.onContinueClicked()
        assertEquals(FieldValidationState.EMPTY, form.accountHolderFieldValidationState.value)
        assertEquals(FieldValidationState.INVALID, form.cardNumberFieldValidationState.value)
        assertEquals(FieldValidationState.INVALID, form.expiryDateFieldValidationState.value)
        assertEquals(FieldValidationState.INVALID, form.securityCodeFieldValidationState.value)
        form.onCardNumberValueChanged("41111111111111111111")
        // The 20-digit entry is refused, so the number keeps its earlier 16 digits.
        assertEquals("4111111111111112", form.cardNumber.value)
        val mmyy = DateTimeFormatter.ofPattern("MMyy")
        // The current month in MMyy form is still valid, while last month's value is not.
        form.onExpiryDateValueChanged(LocalDate.now().format(mmyy)); form.onContinueClicked()
        assertEquals(FieldValidationState.VALID, form.expiryDateFieldValidationState.value)
        form.onExpiryDateValueChanged(LocalDate.now().minusMonths(1).format(mmyy)); form.onContinueClicked()
        assertEquals(FieldValidationState.INVALID, form.expiryDateFieldValidationState.value)
        form.onAccountHolderValueChanged("Jan")
        assertEquals(FieldValidationState.VALID, form.accountHolderFieldValidationState.value)
        // Every click left some field invalid, so nothing reached the account.
        assertTrue(io { get<UserRepository>().getPaymentSources() }.isEmpty())
    }
}
