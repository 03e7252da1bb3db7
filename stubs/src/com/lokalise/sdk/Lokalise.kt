// Stand-in for the Lokalise over-the-air strings SDK (com.lokalise.sdk): strings come from the
// app's own string resources.
package com.lokalise.sdk

import android.content.Context

class LokaliseResources(private val context: Context) {
    /** The app's string resource named [key] (dots may stand for underscores), or null when there is none. */
    fun getString(key: String): String? {
        val res = context.resources
        val id = listOf(key, key.replace('.', '_')).map { res.getIdentifier(it, "string", context.packageName) }.firstOrNull { it != 0 }
        return id?.let { res.getString(it) }
    }
}

object LokaliseContextWrapper {
    /**
     * Returns the context unchanged; Lokalise wraps it so its strings are served.
     */
    @JvmStatic fun wrap(newBase: Context): Context = newBase
}
