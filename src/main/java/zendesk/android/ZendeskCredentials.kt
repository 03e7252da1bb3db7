package zendesk.android

/**
 * The channel key of a messaging channel; kept as given and sent to the service as it is.
 */
data class ZendeskCredentials(val channelKey: String)
