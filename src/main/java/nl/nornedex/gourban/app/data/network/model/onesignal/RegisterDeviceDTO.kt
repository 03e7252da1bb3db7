package nl.nornedex.gourban.app.data.network.model.onesignal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * DTO used to register a device.
 */
@Serializable
data class RegisterDeviceDTO(
    @SerialName("deviceId")
    val deviceId: String,
)
