/*
 * Contract every analytics backend implements: report its provider and log events.
 */
package nl.nornedex.gourban.app.data.analytics

interface Analytics {
    fun getAnalyticsProvider(): AnalyticsProvider

    fun logEvent(event: AnalyticsEvent)
}
