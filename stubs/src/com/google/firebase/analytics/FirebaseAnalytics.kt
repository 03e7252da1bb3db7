// Stand-in for Firebase Analytics, a remote analytics service that needs Google Play services at
// run time: events are logged and kept in memory for this process, nothing is sent.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

class FirebaseAnalytics internal constructor() {
    private val logged = mutableListOf<Pair<String, Bundle?>>()

    /** Events logged so far, oldest first. */
    val events: List<Pair<String, Bundle?>> get() = synchronized(logged) { logged.toList() }

    /**
     * Keeps any name; Firebase rejects over-long or malformed event names.
     */
    fun logEvent(name: String, params: Bundle?) {
        synchronized(logged) { logged += name to params }
        Log.d("FirebaseAnalytics", "event $name ${params ?: ""}")
    }

    companion object {
        internal val instance by lazy { FirebaseAnalytics() }
    }
}
