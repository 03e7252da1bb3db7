/*
 * Builds the fixed request headers that name the channel key and the app, SDK and OS versions.
 */
package zendesk.android.internal.network

import zendesk.android.internal.ZendeskComponentConfig

internal class HeaderFactory(
    private val config: ZendeskComponentConfig,
    private val networkData: NetworkData
) {
    /**
     * Builds a new map on each call from the values held at that moment; an empty app version
     * stays an empty string here.
     */
    fun headers(): Map<String, String> = mapOf(
        "x-channel-key" to config.channelKey.channelKey,
        "x-app-id" to networkData.appId,
        "x-app-version" to networkData.appVersion,
        "x-sdk-version" to networkData.sdkVersion,
        "x-os-version" to networkData.osVersion
    )
}
