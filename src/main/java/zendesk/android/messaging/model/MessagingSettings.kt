package zendesk.android.messaging.model

/**
 * The channel's settings as the service sends them; colours are "#RRGGBB" or null.
 */
data class MessagingSettings(
    val integrationId: String,
    val title: String,
    val description: String,
    val primaryColor: String?,
    val messageColor: String?,
    val actionColor: String?
)
