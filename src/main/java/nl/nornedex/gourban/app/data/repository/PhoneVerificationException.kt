/*
 * Groups the failures of the phone verification flow under one sealed type derived from
 * NorneDexException, so each outcome can be told apart by its class rather than by its code
 * string.
 */
package nl.nornedex.gourban.app.data.repository

/**
 * Sealed so phone verification failures can be matched exhaustively; every subclass carries the
 * error code and message through to NorneDexException.
 */
sealed class PhoneVerificationException : NorneDexException {

    /**
     * This is the only constructor, and it forwards both values unchanged; the subclasses add no
     * state of their own, only a distinct type.
     */
    constructor(errorCode: String, errorMessage: String) : super(errorCode, errorMessage)

    class PhoneAlreadyVerifiedException(errorCode: String, errorMessage: String) : PhoneVerificationException(errorCode, errorMessage)

    class UserNoPhoneNumberException(errorCode: String, errorMessage: String) : PhoneVerificationException(errorCode, errorMessage)

    class ErrorSendingSmsException(errorCode: String, errorMessage: String) : PhoneVerificationException(errorCode, errorMessage)

    class InvalidPhoneNumberException(errorCode: String, errorMessage: String) : PhoneVerificationException(errorCode, errorMessage)

    class CodeExpiredException(errorCode: String, errorMessage: String) : PhoneVerificationException(errorCode, errorMessage)

    class CodeDoesNotMatchException(errorCode: String, errorMessage: String) : PhoneVerificationException(errorCode, errorMessage)
}
