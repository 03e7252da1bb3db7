/*
 * Supplies a HeaderFactory by resolving a ZendeskComponentConfig and a NetworkData from their
 * providers and passing both to NetworkModule.headerFactory. A caller can go through get(), or
 * skip the instance and call the static headerFactory with values it already holds. Both paths end
 * in the same module call and the same null check.
 */
package zendesk.android.internal.network;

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
public final class NetworkModule_HeaderFactoryFactory implements Factory<HeaderFactory> {
  /**
   * The module whose headerFactory method builds the result. It is fixed at construction and
   * shared by every get() call.
   */
  public final NetworkModule module;

  public final Provider<ZendeskComponentConfig> configProvider;

  public final Provider<NetworkData> networkDataProvider;

  public NetworkModule_HeaderFactoryFactory(NetworkModule module,
      Provider<ZendeskComponentConfig> configProvider,
      Provider<NetworkData> networkDataProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.networkDataProvider = networkDataProvider;
  }

  @Override
  public HeaderFactory get() {
    // Each call asks both providers again, config before network data, because Java evaluates
    // arguments left to right. Nothing is cached here, so any reuse under the scope named in the
    // annotation has to come from whatever wraps this factory.
    return headerFactory(module, configProvider.get(), networkDataProvider.get());
  }

  public static NetworkModule_HeaderFactoryFactory create(NetworkModule module,
      Provider<ZendeskComponentConfig> configProvider,
      Provider<NetworkData> networkDataProvider) {
    return new NetworkModule_HeaderFactoryFactory(module, configProvider, networkDataProvider);
  }

  public static HeaderFactory headerFactory(NetworkModule module, ZendeskComponentConfig config,
      NetworkData networkData) {
    // If the module method returns null, this throws an exception instead of handing null to
    // dependents.
    return Preconditions.checkNotNullFromProvides(module.headerFactory(config, networkData));
  }
}
