/*
 * Shares a link through the chooser, either as a plain function or as a Context extension.
 */
package nl.nornedex.gourban.app.utils.share

import android.content.Context
import android.content.Intent

/**
 * Opens the system share sheet with link as plain text.
 */
fun shareCode(context: Context, link: String) {
    val send = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, link)
    }
    // NEW_TASK allows the chooser to start from a context that is not an Activity.
    context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/**
 * This has the same JVM signature as the plain function, so it needs a different JVM name.
 */
@JvmName("shareCodeExt")
fun Context.shareCode(link: String) = shareCode(this, link)
