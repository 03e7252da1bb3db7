package com.garsavex.sdk.internal

import com.garsavex.Branding
import com.garsavex.Configuration
import java.util.Locale

/** What one verification session was started with. */
internal class SessionConfig(val sessionUrl: String, val configuration: Configuration) {
    val branding: Branding get() = configuration.branding
    val locale: Locale get() = configuration.locale ?: Locale.getDefault()

    fun toolbarLogo(): Int = branding.toolbarIcon
}

/** Everything the SDK's views read; the current one is the top of a stack pushed around view creation. */
internal class ViewDependencies(
    val strings: LocalizedStrings,
    val sessionConfig: SessionConfig,
    val configStore: ConfigStore,
    val featureFlags: FeatureFlags?
) {
    companion object {
        private val stack = ArrayDeque<ViewDependencies>()

        fun current(): ViewDependencies =
            synchronized(stack) { stack.lastOrNull() } ?: error("No ViewDependencies pushed")

        fun push(viewDependencies: ViewDependencies) = synchronized(stack) { stack.addLast(viewDependencies) }

        fun pop() {
            synchronized(stack) { stack.removeLastOrNull() }
        }

        fun strings() = current().strings
        fun sessionConfig() = current().sessionConfig
        fun configStore() = current().configStore
        fun featureFlags() = current().featureFlags

        /** Dependencies attached for the length of one render call. */
        val scope = Scope()
    }

    class Scope internal constructor() {
        fun attach(viewDependencies: ViewDependencies) = push(viewDependencies)
        fun release() = pop()
        fun strings() = current().strings
        fun schedulers() = current().configStore
    }
}
