/*
 * Singleton entry point holding one mutable rendering preference. capture reads that preference on
 * every call, so switching mode applies to the next capture. start only hands the application to
 * the wireframe helper.
 */
package com.cyvazo.android.core.api

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import com.cyvazo.android.core.video.annotation.RenderingMode
import com.cyvazo.sdk.wireframe.WireframeManager
import com.cyvazo.sdk.wireframe.drawer.WireframeDrawer
import com.cyvazo.sdk.wireframe.helper.OnDrawExtractorHelper

class Smartlook private constructor() {

    val preferences = Preferences()

    class Preferences {
        var renderingMode: RenderingMode = RenderingMode.NATIVE
    }

    /**
     * Starts keeping wireframe frames of the app's windows; must be called on the main thread.
     */
    fun start(application: Application) {
        OnDrawExtractorHelper.attach(application)
    }

    /**
     * The picture recorded for the activity's screen: masked shapes in WIREFRAME mode, the real
     * views otherwise. Nothing is uploaded.
     */
    @Suppress("DEPRECATION")
    fun capture(activity: Activity): Bitmap {
        val root = activity.window.decorView
        if (preferences.renderingMode == RenderingMode.WIREFRAME) {
            // first() throws when the frame has no scenes; only the first scene is drawn.
            return WireframeDrawer.draw(WireframeManager.extract(activity).frame.scenes.first())
        }
        // The decor view must already be laid out, because Bitmap.createBitmap rejects a zero
        // width or height.
        return Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            .also { root.draw(android.graphics.Canvas(it)) }
    }

    companion object {
        @JvmStatic
        val instance: Smartlook by lazy { Smartlook() }
    }
}
