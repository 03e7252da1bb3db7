/*
 * Dagger bindings for what the network layer says about the app: NetworkData is built from the
 * Context and the config, and HeaderFactory is built from both.
 */
package zendesk.android.internal.network

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.Reusable
import zendesk.android.internal.ZendeskComponentConfig
import zendesk.android.internal.ZendeskComponentScope

@Module
internal class NetworkModule {

    @Provides
    @Reusable
    fun networkData(config: ZendeskComponentConfig, context: Context) = NetworkData(
        context.packageName,
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull().orEmpty(),
        config.versionName,
        config.osVersion
    )

    /**
     * One HeaderFactory per component scope.
     */
    @Provides
    @ZendeskComponentScope
    fun headerFactory(config: ZendeskComponentConfig, networkData: NetworkData) = HeaderFactory(config, networkData)
}
