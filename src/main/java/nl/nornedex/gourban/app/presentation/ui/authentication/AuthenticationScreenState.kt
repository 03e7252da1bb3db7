package nl.nornedex.gourban.app.presentation.ui.authentication

/**
 * Current state used within [AuthenticationScreen]
 */
enum class AuthenticationScreenState {

    /**
     * Initial state, shows the start bottom card.
     */
    START,

    /**
     * Shows the bottom card to insert the phone number.
     */
    PHONE_NUMBER,

    /**
     * Shows the bottom card to insert the verification code.
     */
    VERIFICATION_CODE,

}
