/*
 * Supplies a SettingsRepository by passing a SettingsRestClient from its provider into
 * SettingsModule.settingsRepository. The instance get() and the static settingsRepository reach
 * the module the same way. The static form takes a client the caller already has.
 */
package zendesk.android.settings.internal;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("zendesk.android.internal.ZendeskComponentScope")
@QualifierMetadata
@DaggerGenerated
public final class SettingsModule_SettingsRepositoryFactory implements Factory<SettingsRepository> {
  public final SettingsModule module;

  /**
   * Provides the rest client the repository is built on.
   */
  public final Provider<SettingsRestClient> clientProvider;

  public SettingsModule_SettingsRepositoryFactory(SettingsModule module,
      Provider<SettingsRestClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public SettingsRepository get() {
    // The client provider is consulted on every call, and nothing is stored in this factory.
    return settingsRepository(module, clientProvider.get());
  }

  public static SettingsModule_SettingsRepositoryFactory create(SettingsModule module,
      Provider<SettingsRestClient> clientProvider) {
    return new SettingsModule_SettingsRepositoryFactory(module, clientProvider);
  }

  public static SettingsRepository settingsRepository(SettingsModule module,
      SettingsRestClient client) {
    // A null repository from the module is rejected with an exception.
    return Preconditions.checkNotNullFromProvides(module.settingsRepository(client));
  }
}
