/*
 * Registers two Koin singletons for the Analytics interface, told apart by name qualifiers: one
 * wraps the Firebase Analytics instance, the other is a dummy, so callers pick an implementation
 * by requesting the matching qualifier.
 */
package nl.nornedex.gourban.app.di

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import nl.nornedex.gourban.app.data.analytics.Analytics
import nl.nornedex.gourban.app.data.analytics.firebase.AnalyticsFirebaseDummyImpl
import nl.nornedex.gourban.app.data.analytics.firebase.AnalyticsFirebaseImpl
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

val analyticsModule: Module = module {
    single<Analytics>(named("Firebase")) {
        // Koin singles are created lazily, so Firebase.analytics is only read on the first request
        // for this qualifier.
        return@single AnalyticsFirebaseImpl(Firebase.analytics)
    }
    single<Analytics>(named("FirebaseDummy")) { AnalyticsFirebaseDummyImpl() }
}
