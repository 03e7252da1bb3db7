/*
 * toIntent and fromResultIntent share one private extra key; reading gives null for a null intent
 * or for an Intent without the extra.
 */
package com.garsavex

import android.content.Intent
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Outcome of a verification run, handed back to the host app in the result Intent. */
@Parcelize
class Result(
    val status: Status,
    @ErrorConstants.ErrorType val errorCode: Int = ErrorConstants.DEFAULT_VALUE
) : Parcelable {

    enum class Status { DONE, CANCELED, ERROR }

    fun toIntent(): Intent = Intent().putExtra(EXTRA_RESULT, this)

    companion object {
        private const val EXTRA_RESULT = "com.garsavex.RESULT"

        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromResultIntent(intent: Intent?): Result? = intent?.getParcelableExtra(EXTRA_RESULT)
    }
}
