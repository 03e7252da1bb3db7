/*
 * Assembles a PageViewEventsRestClient from five inputs: component config, ConversationKit,
 * PageViewStorage, PageViewEventsApi and NetworkData. It resolves each from its provider and hands
 * all five to PageViewModule.pageViewEventsRestClient. It has the widest set of inputs among the
 * factories shown, so one get() call resolves five providers before the module runs. The static
 * method accepts the same five values directly for callers that already hold them.
 */
package zendesk.android.pageviewevents.internal;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import zendesk.android.internal.ZendeskComponentConfig;
import zendesk.android.internal.network.NetworkData;
import zendesk.conversationkit.android.ConversationKit;

@ScopeMetadata("zendesk.android.internal.ZendeskInitializedComponentScope")
@QualifierMetadata
@DaggerGenerated
public final class PageViewModule_PageViewEventsRestClientFactory implements Factory<PageViewEventsRestClient> {
  public final PageViewModule module;

  public final Provider<ZendeskComponentConfig> configProvider;

  public final Provider<ConversationKit> kitProvider;

  public final Provider<PageViewStorage> storageProvider;

  public final Provider<PageViewEventsApi> apiProvider;

  public final Provider<NetworkData> dataProvider;

  /**
   * The parameter order here matches create() and the order that get() forwards to the module. All
   * five types differ, so a swapped argument would fail to compile rather than pass silently.
   */
  public PageViewModule_PageViewEventsRestClientFactory(PageViewModule module,
      Provider<ZendeskComponentConfig> configProvider, Provider<ConversationKit> kitProvider,
      Provider<PageViewStorage> storageProvider, Provider<PageViewEventsApi> apiProvider,
      Provider<NetworkData> dataProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.kitProvider = kitProvider;
    this.storageProvider = storageProvider;
    this.apiProvider = apiProvider;
    this.dataProvider = dataProvider;
  }

  @Override
  public PageViewEventsRestClient get() {
    // The five providers are evaluated left to right on every call: config, kit, storage, api,
    // then data. The first one that throws stops construction before the module is reached.
    return pageViewEventsRestClient(module, configProvider.get(), kitProvider.get(), storageProvider.get(), apiProvider.get(), dataProvider.get());
  }

  public static PageViewModule_PageViewEventsRestClientFactory create(PageViewModule module,
      Provider<ZendeskComponentConfig> configProvider, Provider<ConversationKit> kitProvider,
      Provider<PageViewStorage> storageProvider, Provider<PageViewEventsApi> apiProvider,
      Provider<NetworkData> dataProvider) {
    return new PageViewModule_PageViewEventsRestClientFactory(module, configProvider, kitProvider, storageProvider, apiProvider, dataProvider);
  }

  public static PageViewEventsRestClient pageViewEventsRestClient(PageViewModule module,
      ZendeskComponentConfig config, ConversationKit kit, PageViewStorage storage,
      PageViewEventsApi api, NetworkData data) {
    // A null client from the module is turned into an exception here.
    return Preconditions.checkNotNullFromProvides(module.pageViewEventsRestClient(config, kit, storage, api, data));
  }
}
