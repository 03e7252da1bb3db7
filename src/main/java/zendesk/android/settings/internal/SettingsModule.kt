/*
 * Dagger bindings for the settings path: the API, then the REST client with Moshi and the config,
 * then the repository, each once per component scope.
 */
package zendesk.android.settings.internal

import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit
import zendesk.android.internal.ZendeskComponentConfig
import zendesk.android.internal.ZendeskComponentScope

@Module
internal class SettingsModule {

    @Provides
    @ZendeskComponentScope
    fun settingsApi(retrofit: Retrofit): SettingsApi = retrofit.create(SettingsApi::class.java)

    @Provides
    @ZendeskComponentScope
    fun settingsRestClient(api: SettingsApi, moshi: Moshi, config: ZendeskComponentConfig) =
        SettingsRestClient(api, moshi, config)

    /**
     * One repository per scope matters, because its cache lives in the instance and a second
     * instance would fetch again.
     */
    @Provides
    @ZendeskComponentScope
    fun settingsRepository(client: SettingsRestClient) = SettingsRepository(client)
}
