/*
 * Resolved colour ints; each on* colour is for text drawn over its partner.
 */
package zendesk.android.messaging.model

data class ColorTheme(
    val primaryColor: Int,
    val onPrimaryColor: Int,
    val messageColor: Int,
    val onMessageColor: Int,
    val actionColor: Int,
    val onActionColor: Int
)
