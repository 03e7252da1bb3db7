/*
 * Builds a Zendesk instance from a ZendeskInitializedModule plus three providers for a coroutine
 * scope, an event dispatcher and page view events. On each get, the factory pulls one value from
 * every provider and passes all three to the module's zendesk method. The result is then checked
 * for null before it is returned.
 */
package zendesk.android.internal;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import zendesk.android.Zendesk;
import zendesk.android.events.internal.ZendeskEventDispatcher;
import zendesk.android.pageviewevents.PageViewEvents;

@ScopeMetadata("zendesk.android.internal.ZendeskInitializedComponentScope")
@QualifierMetadata
@DaggerGenerated
public final class ZendeskInitializedModule_ZendeskFactory implements Factory<Zendesk> {
  public final ZendeskInitializedModule module;

  /**
   * The provider fields are read only inside get, so a provider is not asked for its value until
   * an instance is requested.
   */
  public final Provider<CoroutineScope> scopeProvider;

  public final Provider<ZendeskEventDispatcher> dispatcherProvider;

  public final Provider<PageViewEvents> eventsProvider;

  public ZendeskInitializedModule_ZendeskFactory(ZendeskInitializedModule module,
      Provider<CoroutineScope> scopeProvider,
      Provider<ZendeskEventDispatcher> dispatcherProvider,
      Provider<PageViewEvents> eventsProvider) {
    this.module = module;
    this.scopeProvider = scopeProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.eventsProvider = eventsProvider;
  }

  @Override
  public Zendesk get() {
    // The providers are queried left to right: scope, then dispatcher, then events. Each call to
    // get asks all three again and calls the module anew, since nothing is stored between calls.
    return zendesk(module, scopeProvider.get(), dispatcherProvider.get(), eventsProvider.get());
  }

  public static ZendeskInitializedModule_ZendeskFactory create(ZendeskInitializedModule module,
      Provider<CoroutineScope> scopeProvider, Provider<ZendeskEventDispatcher> dispatcherProvider,
      Provider<PageViewEvents> eventsProvider) {
    // create performs no work beyond storing the module and providers. Nothing is requested from
    // them until get is called.
    return new ZendeskInitializedModule_ZendeskFactory(module, scopeProvider, dispatcherProvider, eventsProvider);
  }

  public static Zendesk zendesk(ZendeskInitializedModule instance, CoroutineScope scope,
      ZendeskEventDispatcher dispatcher, PageViewEvents events) {
    // The static form lets callers that already hold the three dependencies skip the providers
    // while keeping the same null check on the module's result.
    return Preconditions.checkNotNullFromProvides(instance.zendesk(scope, dispatcher, events));
  }
}
