/*
 * Marker interface grouping Firebase-backed Analytics implementations; adds no members of its own.
 */
package nl.nornedex.gourban.app.data.analytics.firebase

import nl.nornedex.gourban.app.data.analytics.Analytics

interface AnalyticsFirebase : Analytics {
}
