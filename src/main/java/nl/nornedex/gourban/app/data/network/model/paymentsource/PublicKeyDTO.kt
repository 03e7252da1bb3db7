/*
 * Wraps a single required public key string for kotlinx serialization.
 */
package nl.nornedex.gourban.app.data.network.model.paymentsource

import kotlinx.serialization.Serializable

@Serializable
data class PublicKeyDTO(
    val publicKey: String,
)
