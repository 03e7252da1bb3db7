/*
 * Adapts UserRepository's phone verification error mapping to the ErrorMapper interface;
 * sendInitPhoneVerification uses this class as its error mapper.
 */
package nl.nornedex.gourban.app.data.repository.user

class PhoneVerificationExceptionMapper(private val repository: UserRepository) : ErrorMapper {
	override fun invoke(errorCode: String, errorMessage: String) =
		repository.phoneVerificationExceptionMapper(errorCode, errorMessage)
}
