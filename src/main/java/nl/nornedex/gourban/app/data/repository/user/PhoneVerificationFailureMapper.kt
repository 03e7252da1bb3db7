/*
 * Adapts UserRepository's phone verification error mapping to the ErrorMapper interface by passing
 * both strings straight through.
 */
package nl.nornedex.gourban.app.data.repository.user

class PhoneVerificationFailureMapper(private val repository: UserRepository) : ErrorMapper {
	override fun invoke(errorCode: String, errorMessage: String) =
		repository.phoneVerificationExceptionMapper(errorCode, errorMessage)
}
