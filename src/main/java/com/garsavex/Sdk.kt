/*
 * The launch Intent carries the session URL and a key. The activity can find the configuration
 * under that key in configurations, which works only within this process.
 */
package com.garsavex

import android.app.Activity
import android.content.Intent
import com.garsavex.sdk.views.VerificationActivity
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object Sdk {
    internal const val EXTRA_SESSION_URL = "com.garsavex.SESSION_URL"
    internal const val EXTRA_CONFIG_KEY = "com.garsavex.CONFIG_KEY"

    // Configuration is not Parcelable, so it stays in this process under a key the Intent carries.
    internal val configurations = ConcurrentHashMap<String, Configuration>()

    @JvmStatic
    fun createLaunchIntent(activity: Activity, sessionUrl: String, configuration: Configuration): Intent {
        // A fresh random key for each launch keeps concurrent launches from overwriting each
        // other's configuration.
        val key = UUID.randomUUID().toString()
        configurations[key] = configuration
        return Intent(activity, VerificationActivity::class.java)
            .putExtra(EXTRA_SESSION_URL, sessionUrl)
            .putExtra(EXTRA_CONFIG_KEY, key)
    }
}
