package com.garsavex.sdk.internal

import android.view.View

/** A page of the flow, identified for the screen host. */
internal data class Page2(val name: String) {
    companion object {
        val unknown = Page2("unknown")
    }
}

/** One screen hosted by the ScreenRunner, following the host's lifecycle. */
internal interface Screen {
    val view: View
    fun create() {}
    fun start() {}
    fun resume() {}
    fun pause() {}
    fun stop() {}
    fun destroy() {}
    fun onBackPressed()
    fun canGoBack(): Boolean
    fun getPage(): Page2
}
