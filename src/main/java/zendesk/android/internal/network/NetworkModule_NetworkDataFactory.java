/*
 * Supplies NetworkData by taking a ZendeskComponentConfig and an Android Context from their
 * providers and handing them to NetworkModule.networkData. The instance method get() and the
 * static networkData share that one path. A change to how the value is built belongs in the
 * module, not here.
 */
package zendesk.android.internal.network;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import zendesk.android.internal.ZendeskComponentConfig;

@ScopeMetadata("dagger.Reusable")
@QualifierMetadata
@DaggerGenerated
public final class NetworkModule_NetworkDataFactory implements Factory<NetworkData> {
  public final NetworkModule module;

  public final Provider<ZendeskComponentConfig> configProvider;

  /**
   * Supplies the Android Context that the module needs next to the config.
   */
  public final Provider<Context> contextProvider;

  public NetworkModule_NetworkDataFactory(NetworkModule module,
      Provider<ZendeskComponentConfig> configProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkData get() {
    // The providers are read again on every call, config before context. This method does not
    // apply the reusable scope recorded in the annotation itself.
    return networkData(module, configProvider.get(), contextProvider.get());
  }

  public static NetworkModule_NetworkDataFactory create(NetworkModule module,
      Provider<ZendeskComponentConfig> configProvider, Provider<Context> contextProvider) {
    return new NetworkModule_NetworkDataFactory(module, configProvider, contextProvider);
  }

  public static NetworkData networkData(NetworkModule module, ZendeskComponentConfig config,
      Context context) {
    // A null result from the module fails here with an exception.
    return Preconditions.checkNotNullFromProvides(module.networkData(config, context));
  }
}
