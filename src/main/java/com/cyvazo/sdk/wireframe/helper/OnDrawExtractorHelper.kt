/*
 * Captures a wireframe after the app's root views draw, using a Choreographer frame loop. Each
 * frame callback syncs the tracked root views with those reported by the WindowManager, and the
 * list observer adds or removes a shared pre-draw listener. A pre-draw only sets drawPending, and
 * the next frame callback consumes the flag and passes the extracted views to WireframeManager.
 * attach must run first; the loop starts on an activity resume and keeps reposting itself only
 * while root views exist.
 */
package com.cyvazo.sdk.wireframe.helper

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.Choreographer
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import com.cyvazo.sdk.common.datatype.MutableListObserver
import com.cyvazo.sdk.common.utils.adapters.ActivityLifecycleCallbacksAdapter
import com.cyvazo.sdk.common.utils.extensions.rootViews
import com.cyvazo.sdk.wireframe.WireframeExtractor
import com.cyvazo.sdk.wireframe.WireframeManager

internal object OnDrawExtractorHelper {

    /**
     * Choreographer.getInstance() is bound to the Looper of the thread that first initialises this
     * object.
     */
    private val choreographer = Choreographer.getInstance()
    private val rootViews = MutableListObserver(mutableListOf<View>(), RootViewObserver())
    private val resumeCallbacks = ActivityResumeCallback()
    private val frameCallback = Choreographer.FrameCallback { onFrame(it) }
    private val preDrawListener = ViewTreeObserver.OnPreDrawListener { onPreDraw() }
    private var drawPending = false
    private var application: Application? = null

    private fun onFrame(timeNanos: Long) {
        (application?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)
            ?.rootViews
            ?.also { roots ->
                // removing obsolete root views
                for (index in rootViews.size - 1 downTo 0) {
                    // Walking the indices backwards keeps removeAt from shifting entries that are
                    // still unvisited.
                    val view = rootViews[index]
                    if (roots.none { it == view }) {
                        rootViews.removeAt(index)
                    }
                }
                // adding new ones
                roots.forEach { rootView ->
                    if (rootViews.none { it == rootView }) {
                        rootViews.add(rootView)
                    }
                }
            }
            ?.takeIf { rootViews.isNotEmpty() }
            ?.also {
                // The callback is reposted only while root views exist; otherwise the loop stops
                // until the next activity resume.
                choreographer.postFrameCallback(frameCallback)
            }

        // extract wireframe
        if (drawPending) {
            // Removals earlier in this same call may have set the flag, so a root view change is
            // extracted within the same frame.
            drawPending = false
            if (rootViews.isNotEmpty()) {
                application?.also {
                    WireframeManager.addFrame(WireframeExtractor.extractViews(it, rootViews))
                }
            }
        }
    }

    private fun onPreDraw(): Boolean {
        drawPending = true
        // Returning true lets the pending draw proceed.
        return true
    }

    fun attach(application: Application) {
        this.application = application
        // Only registers for resumes; no frame callback runs until an activity is resumed.
        application.registerActivityLifecycleCallbacks(resumeCallbacks)
    }

    fun detach() {
        error("Application is not attached")
    }

    private class RootViewObserver : MutableListObserver.Observer<View> {

        override fun onAdded(element: View) {
            element.viewTreeObserver.addOnPreDrawListener(preDrawListener)
        }

        override fun onRemoved(element: View) {
            element.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
            // forces to extract wireframe as the root views change
            drawPending = true
        }
    }

    private class ActivityResumeCallback : ActivityLifecycleCallbacksAdapter() {

        override fun onActivityResumed(activity: Activity) {
            choreographer.postFrameCallback(frameCallback)
        }

    }

}
