/*
 * Either executor can be replaced through the constructor. By default, background work shares one
 * process-wide thread and UI work goes to the main looper.
 */
package com.garsavex.sdk.internal

import android.os.Handler
import android.os.Looper
import androidx.annotation.ColorInt
import com.garsavex.Branding
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Executors for view work, and the session colours as an observable value. */
internal class ConfigStore(
    branding: Branding,
    private val background: Executor = BACKGROUND,
    private val ui: Executor = Executor { Handler(Looper.getMainLooper()).post(it) }
) {
    private val colors = Observable(Color(branding.backgroundColor))

    fun background(): Executor = background
    fun ui(): Executor = ui
    fun colors(): Observable<Color> = colors

    companion object {
        private val BACKGROUND: Executor by lazy {
            // Created on first use; tasks run one at a time in submission order on a daemon
            // thread.
            Executors.newSingleThreadExecutor { Thread(it, "vrff-bg").apply { isDaemon = true } }
        }
    }

    class Color(@ColorInt private val value: Int) {
        @ColorInt
        fun colorInt() = value
    }

    /** A session's colours are fixed once it starts, so each observer gets the one value at once. */
    class Observable<T>(private val value: T) {
        /**
         * The observer runs synchronously on the caller's thread, exactly once.
         */
        fun observe(observer: (T) -> Unit) = observer(value)
    }
}
