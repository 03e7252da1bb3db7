/*
 * Holds the credentials, base URL, version name and OS version that ZendeskModule provides.
 */
package zendesk.android.internal

import zendesk.android.ZendeskCredentials

internal data class ZendeskComponentConfig(
    val channelKey: ZendeskCredentials,
    val baseUrl: String,
    val versionName: String,
    val osVersion: String
)
