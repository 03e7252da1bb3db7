/*
 * Creates a SettingsRestClient by resolving a SettingsApi, a Moshi instance and a
 * ZendeskComponentConfig and passing all three to SettingsModule.settingsRestClient. get() fetches
 * the three from their providers on every call. The static settingsRestClient takes them as plain
 * values. Both routes share the module call and its null check.
 */
package zendesk.android.settings.internal;

import com.squareup.moshi.Moshi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import zendesk.android.internal.ZendeskComponentConfig;

@ScopeMetadata("zendesk.android.internal.ZendeskComponentScope")
@QualifierMetadata
@DaggerGenerated
public final class SettingsModule_SettingsRestClientFactory implements Factory<SettingsRestClient> {
  public final SettingsModule module;

  public final Provider<SettingsApi> apiProvider;

  /**
   * Supplies the Moshi instance forwarded to the module together with the API and config.
   */
  public final Provider<Moshi> moshiProvider;

  public final Provider<ZendeskComponentConfig> configProvider;

  /**
   * The constructor order (api, moshi, config) is the same order used by create(), get() and the
   * module call.
   */
  public SettingsModule_SettingsRestClientFactory(SettingsModule module,
      Provider<SettingsApi> apiProvider, Provider<Moshi> moshiProvider,
      Provider<ZendeskComponentConfig> configProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.moshiProvider = moshiProvider;
    this.configProvider = configProvider;
  }

  @Override
  public SettingsRestClient get() {
    // The providers are read left to right, api then moshi then config. The first one to throw
    // stops the module from being called.
    return settingsRestClient(module, apiProvider.get(), moshiProvider.get(), configProvider.get());
  }

  public static SettingsModule_SettingsRestClientFactory create(SettingsModule module,
      Provider<SettingsApi> apiProvider, Provider<Moshi> moshiProvider,
      Provider<ZendeskComponentConfig> configProvider) {
    return new SettingsModule_SettingsRestClientFactory(module, apiProvider, moshiProvider, configProvider);
  }

  public static SettingsRestClient settingsRestClient(SettingsModule module, SettingsApi api,
      Moshi moshi, ZendeskComponentConfig config) {
    // A null client from the module throws here instead of being returned.
    return Preconditions.checkNotNullFromProvides(module.settingsRestClient(api, moshi, config));
  }
}
