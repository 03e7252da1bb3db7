/*
 * Sealed NorneDexException subtypes for terms that are not, or no longer, accepted, each
 * optionally carrying a vehicleId that defaults to null.
 */
package nl.nornedex.gourban.app.data.repository

sealed class TermsException(
    errorCode: String,
    errorMessage: String,
    val vehicleId: Int? = null,
) : NorneDexException(errorCode, errorMessage) {

    class TermsNotAcceptedException(errorCode: String, errorMessage: String, vehicleId: Int? = null) :
        TermsException(errorCode, errorMessage, vehicleId)

    class UpdatedTermsNotAcceptedException(errorCode: String, errorMessage: String, vehicleId: Int? = null) :
        TermsException(errorCode, errorMessage, vehicleId)
}
