// Stand-in for the OneSignal push SDK v4 (com.onesignal.OneSignal): once initialised it gives this
// install a stable player id, kept in the app's shared preferences.
package com.onesignal

import android.content.Context
import java.util.UUID

class OSDeviceState internal constructor(val userId: String?, val pushToken: String?, val isSubscribed: Boolean)

object OneSignal {
    private var context: Context? = null
    private var appId: String? = null

    @JvmStatic fun initWithContext(context: Context) { this.context = context.applicationContext }
    @JvmStatic fun setAppId(newAppId: String) { appId = newAppId }

    @JvmStatic fun getDeviceState(): OSDeviceState? {
        val prefs = context?.getSharedPreferences("onesignal_stand_in", Context.MODE_PRIVATE) ?: return null
        val id = prefs.getString("player_id", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("player_id", it).apply() }
        // The push token is always null and the device is never subscribed here, while the SDK
        // reports the device's actual push registration.
        return OSDeviceState(id, null, false)
    }
}
