/*
 * Each access repeats the reflective lookup and returns a fresh copy.
 */
package com.cyvazo.sdk.common.utils.extensions

import android.view.View
import android.view.WindowManager

/**
 * The root views of all windows of this process, read from the platform's window list; null
 * when it can't be read.
 */
@Suppress("UNCHECKED_CAST")
val WindowManager.rootViews: List<View>?
    get() = try {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        // toList copies under the list's monitor, so later window changes don't alter the result.
        synchronized(views) { views.toList() }
    } catch (e: Exception) {
        null
    }
