/*
 * Turns a map into a Bundle, dropping null values and storing every other value as its toString()
 * string.
 */
package nl.nornedex.gourban.app.utils.collections

import android.os.Bundle
import androidx.core.os.bundleOf

fun Map<String, Any?>.toBundle(): Bundle =
    bundleOf(
        *this.filterValues { it != null }.map { (key, value) ->
            Pair(key, value.toString())
        }.toTypedArray()
    )
