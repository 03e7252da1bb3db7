package nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.add.creditcard

import adyen.com.adyencse.pojo.Card
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import java.util.Date
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.domain.model.user.User
import nl.nornedex.gourban.app.domain.usecase.analytics.RegistrationAnalyticsUseCase
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.PaymentSourceFlow
import nl.nornedex.gourban.app.utils.FieldValidationState
import nl.nornedex.gourban.app.utils.SingleEventWithContent
import nl.nornedex.gourban.app.utils.ValidationUtil
import unnamed.SubmitCreditCardAction

/**
 * ViewModel for the [AddPaymentSourceCreditCardFragment] screen.
 *
 * @property userRepository The user repository.
 * @property registrationAnalyticsUseCase The registration analytics.
 * @property originFragment The origin fragment.
 * @property businessAccountId The business account id.
 */
class AddPaymentSourceCreditCardViewModel(
    internal val userRepository: UserRepository,
    private val paymentSourceFlow: PaymentSourceFlow,
    private val registrationAnalyticsUseCase: RegistrationAnalyticsUseCase,
    internal val originFragment: String,
    internal val businessAccountId: Int?
) : BaseViewModel() {

    /**
     * Loading state.
     */
    val isLoading: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Account holder state.
     */
    val accountHolder: MutableState<String> = mutableStateOf("")

    /**
     * Account holder validation state.
     */
    val accountHolderFieldValidationState: MutableState<FieldValidationState> = mutableStateOf(FieldValidationState.VALID)

    /**
     * Card number state.
     */
    val cardNumber: MutableState<String> = mutableStateOf("")

    /**
     * Card number validation state.
     */
    val cardNumberFieldValidationState: MutableState<FieldValidationState> = mutableStateOf(FieldValidationState.VALID)

    /**
     * Expiry date state.
     */
    val expiryDate: MutableState<String> = mutableStateOf("")

    /**
     * Expiry date validation state.
     */
    val expiryDateFieldValidationState: MutableState<FieldValidationState> = mutableStateOf(FieldValidationState.VALID)

    /**
     * Security code state.
     */
    val securityCode: MutableState<String> = mutableStateOf("")

    /**
     * Security code validation state.
     */
    val securityCodeFieldValidationState: MutableState<FieldValidationState> = mutableStateOf(FieldValidationState.VALID)

    /**
     * Payment source creation success state.
     */
    val addPaymentSourceSuccess: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Event to redirect to a URL.
     */
    val redirectToUrlEvent: SingleEventWithContent<String> = SingleEventWithContent()

    /**
     * Logged in user.
     */
    val user: MutableState<User?> = mutableStateOf(null)

    /**
     * Dialog help state.
     */
    val dialogHelp: MutableState<Boolean> = mutableStateOf(false)

    /**
     * This function does the validation of the account holder: if this field is empty.
     *
     * @return [Boolean] where `true` means that the account holder is not empty `false` means that the account holder is empty.
     */
    fun validateAccountHolder(): Boolean {
        val cardHolderValidationState = ValidationUtil.validateEmpty(value = accountHolder.value)

        // The field state is written before the result is returned, so the UI error display and
        // the return value always agree.
        accountHolderFieldValidationState.value = cardHolderValidationState
        return accountHolderFieldValidationState.value == FieldValidationState.VALID
    }

    /**
     * This function does the validation of the card number.
     *
     * @return [Boolean] where `true` means that the card number is valid and `false` means that the card number is not valid.
     */
    fun validateCardNumber(): Boolean {
        val cardHolderValidationState = ValidationUtil.validateCreditCardNumber(value = cardNumber.value)

        cardNumberFieldValidationState.value = cardHolderValidationState
        return cardNumberFieldValidationState.value == FieldValidationState.VALID
    }

    /**
     * This function does the validation of the expiry date.
     *
     * @return [Boolean] where `true` means that the expiry date is valid and `false` means that the expiry date is not valid.
     */
    fun validateExpiryDate(): Boolean {
        val cardHolderValidationState = ValidationUtil.validateExpiryDate(value = expiryDate.value)

        expiryDateFieldValidationState.value = cardHolderValidationState
        return expiryDateFieldValidationState.value == FieldValidationState.VALID
    }

    /**
     * This function does the validation of the security code.
     *
     * @return [Boolean] where `true` means that the security code is valid and `false` means that the security code is not valid.
     */
    fun validateSecurityCode(): Boolean {
        val cardHolderValidationState = ValidationUtil.validateSecurityCode(value = securityCode.value)

        securityCodeFieldValidationState.value = cardHolderValidationState
        return securityCodeFieldValidationState.value == FieldValidationState.VALID
    }

    /**
     * This function handles the actions when the account holder state value has changed.
     *
     * @param value The [String] value of the text of the field.
     */
    fun onAccountHolderValueChanged(value: String) {

        // Typing clears any earlier error, and the field is only re-marked invalid on the next
        // validation.
        accountHolder.value = value

        // We reset the validation state again valid, so that on failure the error state is up to date again.
        accountHolderFieldValidationState.value = FieldValidationState.VALID
    }

    /**
     * This function handles the actions when the card number state value has changed.
     *
     * @param value The [String] value of the text of the field.
     */
    fun onCardNumberValueChanged(value: String) {

        // Input longer than 19 characters is dropped rather than truncated, so the field keeps its
        // previous value. The validation state is still reset below.
        if (value.length <= 19) {
            cardNumber.value = value
        }

        // We reset the validation state again valid, so that on failure the error state is up to date again.
        cardNumberFieldValidationState.value = FieldValidationState.VALID
    }

    /**
     * This function handles the actions when the expiry date value has changed.
     *
     * @param value The [String] value of the text of the field.
     */
    fun onExpiryDateValueChanged(value: String) {

        // The expiry date is held as raw mmyy digits, at most 4 characters, for example "0726".
        // Longer input is ignored.
        if (value.length <= 4) {
            expiryDate.value = value
        }

        // We reset the validation state again valid, so that on failure the error state is up to date again.
        expiryDateFieldValidationState.value = FieldValidationState.VALID
    }

    /**
     * This function handles the actions when the security code value has changed.
     *
     * @param value The [String] value of the text of the field.
     */
    fun onSecurityCodeChanged(value: String) {

        // The security code is capped at 4 characters. Longer input leaves the stored value
        // unchanged.
        if (value.length <= 4) {
            securityCode.value = value
        }

        // We reset the validation state again valid, so that on failure the error state is up to date again.
        securityCodeFieldValidationState.value = FieldValidationState.VALID
    }

    /**
     * Tracks the continue click, validates the form, and submits the card when it is valid.
     * Nothing is submitted when any field is invalid.
     */
    fun onContinueClicked() {

        // We track the continue click in the users registration flow.
        registrationAnalyticsUseCase.registrationAddCreditCardContinue()

        // Now that the user wants to continue with his registration, we will validate the inserted credit card data.
        validateAccountHolder()
        validateCardNumber()
        validateExpiryDate()
        validateSecurityCode()

        // Every validator runs again here, and the && stops at the first failure. The calls above
        // exist so that all four fields show their error state together, not only the first
        // invalid one.
        if (validateAccountHolder() && validateCardNumber() && validateExpiryDate() && validateSecurityCode()) {

            // Split the expiration date into month and year (mmyy -> [mm, yy]).
            val expiryDateList = expiryDate.value.chunked(2)

            val month = expiryDateList[0]
            val year = expiryDateList[1]

            val card = Card.Builder()
                .setHolderName(accountHolder.value)
                .setCvc(securityCode.value)
                .setExpiryMonth(month)
                .setExpiryYear("20$year")
                .setGenerationTime(Date()) // Generation timestamp of the card.
                .setNumber(cardNumber.value)
                .build()


            // isLoading is passed so the loading state follows the submit action while it runs.
            // The card is only submitted when all four validations pass.
            runAsync(isLoading, SubmitCreditCardAction(this, card, null))
        }
    }

    /**
     * ### This function shows the credit card help dialog.
     *
     * Method handles the onClick action for the info button.
     */
    fun showDialogHelp() {
        dialogHelp.value = true
    }

    /**
     * ### This function hides the dialog help.
     *
     * Method handles the onDismiss action for the info button.
     */
    fun hideDialogHelp() {
        dialogHelp.value = false
    }

    /**
     * ### Fetches the current logged in User.
     */
    fun onFragmentStart() {
        runAsync {
            // The cached user is used when available, because forceReload is false.
            user.value = userRepository.getUser(fromApi = false)
        }
    }

    /**
     * ### This function is called when the fragment is resumed to track the analytics event.
     *
     *  Function is used to track the [onRegistrationCreditCardAdded] analytics event.
     */
    fun onFragmentResume() {

        // This runs on every resume, so the event may be tracked more than once per visit to the
        // screen.
        registrationAnalyticsUseCase.onRegistrationCreditCardAdded()
    }
}
