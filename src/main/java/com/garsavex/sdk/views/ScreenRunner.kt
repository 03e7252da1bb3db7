/*
 * Hosts at most one Screen at a time inside a container, and acts as a Screen and
 * LifecycleObserver itself. Lifecycle events update a tracked state and are forwarded to the
 * hosted screen. showScreen tears down the previous screen and walks the new one up to the tracked
 * state. clearScreen walks it back down in reverse order. Registered listeners hear about each
 * show and clear, and back handling and page queries go to the hosted screen.
 */
package com.garsavex.sdk.views

import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.garsavex.sdk.internal.Page2
import com.garsavex.sdk.internal.Screen
import java.util.concurrent.CopyOnWriteArrayList

internal class ScreenRunner(private val container: ViewGroup) : Screen, LifecycleObserver {

    private enum class ScreenState {
        DESTROYED,
        CREATED,
        STARTED,
        RESUMED,
    }

    interface ScreenListener {
        @MainThread
        fun onShown(screen: Screen)
        @MainThread
        fun onCleared()
    }

    var currentScreen: Screen? = null
        private set
    /**
     * Mirrors the last lifecycle event received; it starts DESTROYED until ON_CREATE arrives.
     */
    private var state: ScreenState = ScreenState.DESTROYED
    /**
     * Loops over this list see a snapshot, so a listener added during a callback does not disturb
     * the loop.
     */
    private val listeners = CopyOnWriteArrayList<ScreenListener>()
    private val rootView = container

    @MainThread
    fun showScreen(screen: Screen) {
        // Listeners therefore get onCleared before onShown, even when nothing was shown before.
        clearScreen()
        container.addView(screen.view)
        screen.create()
        container.visibility = View.VISIBLE
        // Bring the newly shown screen up to the runner's current lifecycle state.
        if (state == ScreenState.RESUMED || state == ScreenState.STARTED) {
            screen.start()
            if (state == ScreenState.RESUMED) {
                screen.resume()
            }
        } else {
            // A screen shown while DESTROYED or CREATED has already had create() called, so
            // marking CREATED lets clearScreen destroy it later.
            state = ScreenState.CREATED
        }
        currentScreen = screen
        for (listener in listeners) {
            listener.onShown(screen)
        }
    }

    fun addListener(listener: ScreenListener) {
        listeners += listener
    }

    @MainThread
    fun clearScreen() {
        val screen = currentScreen
        if (screen != null) {
            // Teardown reverses setup from the tracked state; in DESTROYED the screen has already
            // received destroy(), so nothing more is called.
            when(state) {
                ScreenState.RESUMED -> {
                    screen.pause()
                    screen.stop()
                    screen.destroy()
                }
                ScreenState.STARTED -> {
                    screen.stop()
                    screen.destroy()
                }
                ScreenState.CREATED -> {
                    screen.destroy()
                }
                else -> {
                    // no-op
                }
            }
        }
        // Runs even with no current screen, so every call hides the container and notifies
        // listeners.
        container.removeAllViews()
        container.visibility = View.GONE
        currentScreen = null
        for (listener in listeners) {
            listener.onCleared()
        }
    }

    override val view: View
        get() = rootView

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun create() {
        // Rising events update state before forwarding, falling ones after; each event steps state
        // one level, so ON_PAUSE leaves STARTED and ON_STOP leaves CREATED.
        state = ScreenState.CREATED
        currentScreen?.create()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun destroy() {
        currentScreen?.destroy()
        state = ScreenState.DESTROYED
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun pause() {
        currentScreen?.pause()
        state = ScreenState.STARTED
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun resume() {
        state = ScreenState.RESUMED
        currentScreen?.resume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun start() {
        state = ScreenState.STARTED
        currentScreen?.start()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun stop() {
        state = ScreenState.CREATED
        currentScreen?.stop()
    }

    override fun onBackPressed() {
        currentScreen?.onBackPressed()
    }

    override fun canGoBack(): Boolean {
        // With no screen shown, back navigation is refused.
        return currentScreen?.canGoBack() ?: false
    }

    override fun getPage(): Page2 {
        // Page2.unknown stands in for the page while no screen is shown.
        return currentScreen?.getPage() ?: Page2.unknown
    }
}
