/*
 * Provides PageViewStorage by giving an Android Context and ZendeskDispatchers to
 * PageViewModule.pageViewStorage and checking the return for null. get() resolves both providers
 * on each call. The static pageViewStorage lets a caller supply the two values directly and bypass
 * the providers.
 */
package zendesk.android.pageviewevents.internal;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import zendesk.android.internal.ZendeskDispatchers;

@ScopeMetadata("zendesk.android.internal.ZendeskInitializedComponentScope")
@QualifierMetadata
@DaggerGenerated
public final class PageViewModule_PageViewStorageFactory implements Factory<PageViewStorage> {
  public final PageViewModule module;

  /**
   * Supplies the Android Context handed to the module for building storage.
   */
  public final Provider<Context> contextProvider;

  public final Provider<ZendeskDispatchers> dispatchersProvider;

  public PageViewModule_PageViewStorageFactory(PageViewModule module,
      Provider<Context> contextProvider, Provider<ZendeskDispatchers> dispatchersProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public PageViewStorage get() {
    // The context is fetched before the dispatchers, and both are fetched again on each call. Any
    // sharing of one storage instance under the recorded scope is not done here.
    return pageViewStorage(module, contextProvider.get(), dispatchersProvider.get());
  }

  public static PageViewModule_PageViewStorageFactory create(PageViewModule module,
      Provider<Context> contextProvider, Provider<ZendeskDispatchers> dispatchersProvider) {
    return new PageViewModule_PageViewStorageFactory(module, contextProvider, dispatchersProvider);
  }

  public static PageViewStorage pageViewStorage(PageViewModule module, Context context,
      ZendeskDispatchers dispatchers) {
    // If the module returns null, this throws rather than returning it.
    return Preconditions.checkNotNullFromProvides(module.pageViewStorage(context, dispatchers));
  }
}
