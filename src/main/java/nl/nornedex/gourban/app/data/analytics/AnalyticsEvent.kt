/*
 * Base event: a name, parameters (empty by default) and target providers, by default both Firebase
 * ones.
 */
package nl.nornedex.gourban.app.data.analytics

abstract class AnalyticsEvent(
    val eventName: String,
    val params: Map<String, Any> = emptyMap(),
    val providers: List<AnalyticsProvider> = listOf(
        AnalyticsProvider.ANALYTICS_FIREBASE,
        AnalyticsProvider.ANALYTICS_FIREBASE_DUMMY
    )
)
