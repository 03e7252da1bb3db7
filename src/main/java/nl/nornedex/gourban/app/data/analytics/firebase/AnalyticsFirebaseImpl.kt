/*
 * Forwards each event to the FirebaseAnalytics instance passed in at construction, using the event
 * name as the Firebase event name.
 */
package nl.nornedex.gourban.app.data.analytics.firebase

import com.google.firebase.analytics.FirebaseAnalytics
import nl.nornedex.gourban.app.data.analytics.AnalyticsEvent
import nl.nornedex.gourban.app.data.analytics.AnalyticsProvider
import nl.nornedex.gourban.app.utils.collections.toBundle

class AnalyticsFirebaseImpl(private val firebaseAnalytics: FirebaseAnalytics) : AnalyticsFirebase {
    override fun getAnalyticsProvider(): AnalyticsProvider {
        return AnalyticsProvider.ANALYTICS_FIREBASE
    }

    override fun logEvent(event: AnalyticsEvent) {
        // toBundle converts the parameter map into the Bundle that FirebaseAnalytics.logEvent
        // takes.
        firebaseAnalytics.logEvent(event.eventName, event.params.toBundle())
    }
}
