/*
 * Builds PageViewEvents by combining a PageViewEventsRestClient with ZendeskDispatchers through
 * PageViewModule.pageViewEvents. get() resolves both providers on every call and forwards them.
 * The static pageViewEvents lets a caller pass already-built values and still get the same null
 * check. The factory holds only the module and the two providers, with no state of its own.
 */
package zendesk.android.pageviewevents.internal;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import zendesk.android.internal.ZendeskDispatchers;
import zendesk.android.pageviewevents.PageViewEvents;

@ScopeMetadata("zendesk.android.internal.ZendeskInitializedComponentScope")
@QualifierMetadata
@DaggerGenerated
public final class PageViewModule_PageViewEventsFactory implements Factory<PageViewEvents> {
  public final PageViewModule module;

  /**
   * Supplies the rest client that the resulting PageViewEvents is built around.
   */
  public final Provider<PageViewEventsRestClient> clientProvider;

  /**
   * Supplies the dispatchers passed to the module alongside the client.
   */
  public final Provider<ZendeskDispatchers> dispatchersProvider;

  public PageViewModule_PageViewEventsFactory(PageViewModule module,
      Provider<PageViewEventsRestClient> clientProvider,
      Provider<ZendeskDispatchers> dispatchersProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public PageViewEvents get() {
    // The client is resolved before the dispatchers because of left-to-right argument evaluation.
    // If either provider throws, the module method is never called.
    return pageViewEvents(module, clientProvider.get(), dispatchersProvider.get());
  }

  public static PageViewModule_PageViewEventsFactory create(PageViewModule module,
      Provider<PageViewEventsRestClient> clientProvider,
      Provider<ZendeskDispatchers> dispatchersProvider) {
    return new PageViewModule_PageViewEventsFactory(module, clientProvider, dispatchersProvider);
  }

  public static PageViewEvents pageViewEvents(PageViewModule module,
      PageViewEventsRestClient client, ZendeskDispatchers dispatchers) {
    // The module's result is checked, and a null return throws instead of reaching callers.
    return Preconditions.checkNotNullFromProvides(module.pageViewEvents(client, dispatchers));
  }
}
