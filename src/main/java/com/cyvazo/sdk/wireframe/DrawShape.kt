/*
 * A rect to draw; Rounded adds a fill colour and a corner radius.
 */
package com.cyvazo.sdk.wireframe

import android.graphics.RectF

sealed class DrawShape(val rect: RectF) {
    class Rounded(rect: RectF, val color: Int, val radius: Float) : DrawShape(rect)
}
