/*
 * Produces a SettingsApi by handing a Retrofit instance from its provider to
 * SettingsModule.settingsApi. get() and the static settingsApi share that one call and its null
 * check.
 */
package zendesk.android.settings.internal;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import retrofit2.Retrofit;

@ScopeMetadata("zendesk.android.internal.ZendeskComponentScope")
@QualifierMetadata
@DaggerGenerated
public final class SettingsModule_SettingsApiFactory implements Factory<SettingsApi> {
  public final SettingsModule module;

  /**
   * Source of the Retrofit object that the API is built from. It is queried on each get().
   */
  public final Provider<Retrofit> retrofitProvider;

  public SettingsModule_SettingsApiFactory(SettingsModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SettingsApi get() {
    // No result is kept between calls, so each get() reaches the module again.
    return settingsApi(module, retrofitProvider.get());
  }

  public static SettingsModule_SettingsApiFactory create(SettingsModule module,
      Provider<Retrofit> retrofitProvider) {
    return new SettingsModule_SettingsApiFactory(module, retrofitProvider);
  }

  public static SettingsApi settingsApi(SettingsModule module, Retrofit retrofit) {
    // A null API from the module fails here with an exception.
    return Preconditions.checkNotNullFromProvides(module.settingsApi(retrofit));
  }
}
