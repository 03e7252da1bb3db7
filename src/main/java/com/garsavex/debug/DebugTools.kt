/*
 * Holds an optional OkHttp interceptor for debugging network traffic.
 */
package com.garsavex.debug

import okhttp3.Interceptor

object DebugTools {
    var debugNetworkInterceptor: Interceptor? = null
}
