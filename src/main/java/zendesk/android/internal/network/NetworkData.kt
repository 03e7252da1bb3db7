package zendesk.android.internal.network

/**
 * What the SDK tells the service about the app and device it runs in.
 */
internal data class NetworkData(
    val appId: String,
    val appVersion: String,
    val sdkVersion: String,
    val osVersion: String
)
