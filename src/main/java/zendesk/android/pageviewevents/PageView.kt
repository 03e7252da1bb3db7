/*
 * One page visit; both fields go into the JSON body exactly as given.
 */
package zendesk.android.pageviewevents

data class PageView(val pageTitle: String, val url: String)
