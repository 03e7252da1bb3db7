/*
 * Identifies each analytics backend; getAnalyticsProvider returns one of these.
 */
package nl.nornedex.gourban.app.data.analytics

enum class AnalyticsProvider {
    ANALYTICS_FIREBASE,
    ANALYTICS_FIREBASE_DUMMY
}
