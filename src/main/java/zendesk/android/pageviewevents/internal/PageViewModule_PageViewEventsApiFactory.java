/*
 * Produces a PageViewEventsApi by taking a Retrofit instance from its provider and passing it to
 * PageViewModule.pageViewEventsApi. get() and the static pageViewEventsApi share that single call
 * and its null check.
 */
package zendesk.android.pageviewevents.internal;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import retrofit2.Retrofit;

@ScopeMetadata("zendesk.android.internal.ZendeskInitializedComponentScope")
@QualifierMetadata
@DaggerGenerated
public final class PageViewModule_PageViewEventsApiFactory implements Factory<PageViewEventsApi> {
  public final PageViewModule module;

  /**
   * Source of the Retrofit object. It is read once per get() call and the result is not stored.
   */
  public final Provider<Retrofit> retrofitProvider;

  public PageViewModule_PageViewEventsApiFactory(PageViewModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PageViewEventsApi get() {
    // A fresh provider lookup happens on every call, and the factory keeps no API instance between
    // calls.
    return pageViewEventsApi(module, retrofitProvider.get());
  }

  public static PageViewModule_PageViewEventsApiFactory create(PageViewModule module,
      Provider<Retrofit> retrofitProvider) {
    return new PageViewModule_PageViewEventsApiFactory(module, retrofitProvider);
  }

  public static PageViewEventsApi pageViewEventsApi(PageViewModule module, Retrofit retrofit) {
    // A null from the module method fails here with an exception, so dependents never receive a
    // missing API.
    return Preconditions.checkNotNullFromProvides(module.pageViewEventsApi(retrofit));
  }
}
