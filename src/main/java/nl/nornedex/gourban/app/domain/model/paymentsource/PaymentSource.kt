/*
 * Holds one stored payment method of a user, plus a helper that wraps the repository lookup for a
 * group in a flow.
 */
package nl.nornedex.gourban.app.domain.model.paymentsource

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import nl.nornedex.gourban.app.data.repository.user.UserRepository

data class PaymentSource(
    val id: String,
    val last4: String?,
    val owner: String,
    val brand: PaymentSourceBrand?,
    val expMonth: Int?,
    val expYear: Int?,
    val type: PaymentSourceType
) {
    companion object {
        /**
         * Nothing is fetched until the flow is collected; each collection calls getPaymentSources
         * again and emits its one list.
         */
        fun getAllPaymentSources(userRepository: UserRepository, groupId: Int?): Flow<List<PaymentSource>> =
            flow { emit(userRepository.getPaymentSources(groupId)) }
    }
}
