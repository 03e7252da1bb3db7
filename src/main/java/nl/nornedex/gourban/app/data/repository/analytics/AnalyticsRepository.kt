/*
 * Sends an event only to the Analytics backends whose provider is listed in the event's providers;
 * if none match, nothing is logged.
 */
package nl.nornedex.gourban.app.data.repository.analytics

import nl.nornedex.gourban.app.data.analytics.Analytics
import nl.nornedex.gourban.app.data.analytics.AnalyticsEvent

class AnalyticsRepository(
    private val analytics: List<Analytics>
) {
    fun sendEvent(event: AnalyticsEvent) {
        analytics.forEach { analytics ->
            if (event.providers.contains(analytics.getAnalyticsProvider())) {
                analytics.logEvent(event)
            }
        }
    }
}
