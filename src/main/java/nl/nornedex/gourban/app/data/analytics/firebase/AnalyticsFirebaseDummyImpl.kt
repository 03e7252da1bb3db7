package nl.nornedex.gourban.app.data.analytics.firebase

import nl.nornedex.gourban.app.data.analytics.AnalyticsEvent
import nl.nornedex.gourban.app.data.analytics.AnalyticsProvider
import timber.log.Timber

/**
 * A dummy implementation for Firebase.
 * Does not actually send the logged events anywhere.
 */
class AnalyticsFirebaseDummyImpl : AnalyticsFirebase {
    /**
     * Keeps every logged event in memory in order, so callers can inspect what would have been
     * sent; it is never cleared here.
     */
    val sentItems = mutableListOf<AnalyticsEvent>()
    override fun getAnalyticsProvider(): AnalyticsProvider {
        return AnalyticsProvider.ANALYTICS_FIREBASE_DUMMY
    }

    override fun logEvent(event: AnalyticsEvent) {
        sentItems.add(event)
        Timber.d("firebase dummy log event: ${event.eventName} params: ${event.params}")
    }
}
