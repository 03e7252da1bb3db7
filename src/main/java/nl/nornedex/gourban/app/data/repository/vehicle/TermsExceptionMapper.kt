/*
 * Wraps termsExceptionMapper as a (code, message) -> Exception? function, with the terms id fixed
 * when the object is built.
 */
package nl.nornedex.gourban.app.data.repository.vehicle

import nl.nornedex.gourban.app.data.repository.termsExceptionMapper

class TermsExceptionMapper(private val termsId: Int): (String, String) -> Exception? {
    override operator fun invoke(errorCode: String, errorMessage: String) = termsExceptionMapper(
        errorCode,
        errorMessage,
        termsId
    )
}
