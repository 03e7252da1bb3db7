/*
 * View helpers: one hides the soft keyboard for the view's window, and the other renders the view
 * into a bitmap after measuring it at its unconstrained size.
 */
package nl.nornedex.gourban.app.utils

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.drawToBitmap

/**
 * Hide software keyboard helper extension function
 */
fun View.hideKeyboard() {
    val imm: InputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(
        windowToken, 0
    )
}

fun View.toBitmap(): Bitmap {
    val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    // Lays the view out at its measured size so drawToBitmap has a laid-out view to draw.
    measure(widthMeasureSpec, heightMeasureSpec)
    layout(0, 0, measuredWidth, measuredHeight)
    return drawToBitmap()
}
