/*
 * Registers a device identifier with the backend API by wrapping it in a RegisterDeviceDTO; any
 * exception from the call is rethrown as whatever specificExceptionFor returns.
 */
package nl.nornedex.gourban.app.data.repository.onesignal

import nl.nornedex.gourban.app.data.network.NorneDexApi
import nl.nornedex.gourban.app.data.network.model.onesignal.RegisterDeviceDTO
import nl.nornedex.gourban.app.data.repository.BaseRepository

class OneSignalRepository(private val norneDexApi: NorneDexApi) : BaseRepository() {

    suspend fun registerDevice(deviceId: String) {
        try {
            norneDexApi.registerDevice(RegisterDeviceDTO(deviceId))
        } catch (e: Exception) {
            throw specificExceptionFor(e)
        }
    }
}
