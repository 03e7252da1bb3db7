/*
 * Builds the SDK's dependency graph by hand, wiring the Dagger factories of ZendeskModule,
 * NetworkModule and SettingsModule. Every binding is a Provider: those wrapped in DoubleCheck are
 * created on the first get and reused for the life of this component, while the rest get no
 * caching here. The constructor only wires providers, so nothing is built until
 * settingsRepository() or a child graph asks. That request then pulls config, network data,
 * headers, Moshi and Retrofit in turn. Initialized is an inner child graph that reuses this
 * component's Retrofit, dispatchers, event dispatcher, context and scope, and adds the page view
 * and Zendesk bindings.
 */
package zendesk.android.internal;

import android.content.Context;
import com.squareup.moshi.Moshi;
import dagger.internal.DoubleCheck;
import java.util.Map;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import zendesk.android.Zendesk;
import zendesk.android.events.internal.ZendeskEventDispatcher;
import zendesk.android.internal.network.HeaderFactory;
import zendesk.android.internal.network.NetworkData;
import zendesk.android.internal.network.NetworkModule;
import zendesk.android.internal.network.NetworkModule_HeaderFactoryFactory;
import zendesk.android.internal.network.NetworkModule_NetworkDataFactory;
import zendesk.android.pageviewevents.PageViewEvents;
import zendesk.android.pageviewevents.internal.PageViewEventsApi;
import zendesk.android.pageviewevents.internal.PageViewEventsRestClient;
import zendesk.android.pageviewevents.internal.PageViewModule;
import zendesk.android.pageviewevents.internal.PageViewModule_PageViewEventsApiFactory;
import zendesk.android.pageviewevents.internal.PageViewModule_PageViewEventsFactory;
import zendesk.android.pageviewevents.internal.PageViewModule_PageViewEventsRestClientFactory;
import zendesk.android.pageviewevents.internal.PageViewModule_PageViewStorageFactory;
import zendesk.android.pageviewevents.internal.PageViewStorage;
import zendesk.android.settings.internal.SettingsApi;
import zendesk.android.settings.internal.SettingsModule;
import zendesk.android.settings.internal.SettingsModule_SettingsApiFactory;
import zendesk.android.settings.internal.SettingsModule_SettingsRepositoryFactory;
import zendesk.android.settings.internal.SettingsModule_SettingsRestClientFactory;
import zendesk.android.settings.internal.SettingsRepository;
import zendesk.android.settings.internal.SettingsRestClient;
import zendesk.conversationkit.android.ConversationKit;

/**
 * The SDK's object graph, wired by hand through the modules' factories; scoped bindings are
 * kept once per component.
 */
public final class ZendeskComponent {

    /**
     * These fields are read both by this constructor and by the inner Initialized graph.
     */
    final Provider<ZendeskComponentConfig> config;
    final Provider<Context> context;
    final Provider<CoroutineScope> scope;
    final Provider<ZendeskDispatchers> dispatchers;
    final Provider<ZendeskEventDispatcher> eventDispatcher;
    final Provider<NetworkData> networkData;
    final Provider<HeaderFactory> headerFactory;
    final Provider<Moshi> moshi;
    final Provider<Retrofit> retrofit;
    private final Provider<SettingsRepository> settingsRepository;

    /**
     * Order matters: each provider is created after the providers passed to its factory.
     */
    public ZendeskComponent(Context context, CoroutineScope scope, ZendeskComponentConfig componentConfig) {
        ZendeskModule module = new ZendeskModule(context, scope, componentConfig);
        NetworkModule networkModule = new NetworkModule();
        SettingsModule settingsModule = new SettingsModule();
        this.config = ZendeskModule_ComponentData$zendesk_zendesk_androidFactory.create(module);
        this.context = ZendeskModule_Context$zendesk_zendesk_androidFactory.create(module);
        this.scope = ZendeskModule_Scope$zendesk_zendesk_androidFactory.create(module);
        // Wrapping in DoubleCheck makes the dispatchers and the event dispatcher single instances
        // for this component, shared with every Initialized child.
        this.dispatchers = DoubleCheck.provider(ZendeskModule_ZendeskDispatchers$zendesk_zendesk_androidFactory.create(module));
        this.eventDispatcher = DoubleCheck.provider(ZendeskModule_ZendeskEventDispatcher$zendesk_zendesk_androidFactory.create(module));
        // Not cached here: each get calls the factory again with the config and context providers.
        this.networkData = NetworkModule_NetworkDataFactory.create(networkModule, config, this.context);
        this.headerFactory = DoubleCheck.provider(NetworkModule_HeaderFactoryFactory.create(networkModule, config, networkData));
        // The lambda is typed as dagger.internal.Provider so DoubleCheck can wrap it; one Moshi
        // instance is built on first use.
        this.moshi = DoubleCheck.provider((dagger.internal.Provider<Moshi>) () -> new Moshi.Builder().build());
        // The method reference defers work: Retrofit, and with it the header map, is built on the
        // first get and then reused by the settings API and every page view API.
        this.retrofit = DoubleCheck.provider((dagger.internal.Provider<Retrofit>) this::buildRetrofit);
        Provider<SettingsApi> settingsApi = DoubleCheck.provider(SettingsModule_SettingsApiFactory.create(settingsModule, retrofit));
        Provider<SettingsRestClient> settingsRestClient = DoubleCheck.provider(SettingsModule_SettingsRestClientFactory.create(settingsModule, settingsApi, moshi, config));
        this.settingsRepository = DoubleCheck.provider(SettingsModule_SettingsRepositoryFactory.create(settingsModule, settingsRestClient));
    }

    private Retrofit buildRetrofit() {
        // Headers are read once, when Retrofit is built, and that same map is applied to every
        // later request.
        Map<String, String> headers = headerFactory.get().headers();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    // header() replaces any header of the same name already on the request, so
                    // these values override ones set earlier.
                    headers.forEach(request::header);
                    return chain.proceed(request.build());
                })
                .build();
        // The base URL comes from the config, which initialize makes end in a slash as Retrofit
        // requires.
        return new Retrofit.Builder().baseUrl(config.get().getBaseUrl()).client(client).build();
    }

    public SettingsRepository settingsRepository() {
        return settingsRepository.get();
    }

    public ZendeskDispatchers dispatchers() {
        return dispatchers.get();
    }

    /**
     * Each call builds a new child graph with its own cached page view and Zendesk bindings; only
     * the outer component's cached objects are shared between children.
     */
    public Initialized initialized(ZendeskInitializedModule module, PageViewModule pageViewModule) {
        return new Initialized(module, pageViewModule);
    }

    /**
     * The graph of an initialized SDK, a child of this component.
     */
    public final class Initialized {
        private final Provider<ConversationKit> conversationKit;
        private final Provider<PageViewEvents> pageViewEvents;
        private final Provider<Zendesk> zendesk;

        Initialized(ZendeskInitializedModule module, PageViewModule pageViewModule) {
            // ConversationKit is not cached here, so each get goes back to the module.
            conversationKit = ZendeskInitializedModule_ConversationKitFactory.create(module);
            Provider<PageViewEventsApi> api = DoubleCheck.provider(PageViewModule_PageViewEventsApiFactory.create(pageViewModule, retrofit));
            Provider<PageViewStorage> storage = DoubleCheck.provider(PageViewModule_PageViewStorageFactory.create(pageViewModule, context, dispatchers));
            Provider<PageViewEventsRestClient> client = DoubleCheck.provider(PageViewModule_PageViewEventsRestClientFactory.create(pageViewModule, config, conversationKit, storage, api, networkData));
            pageViewEvents = DoubleCheck.provider(PageViewModule_PageViewEventsFactory.create(pageViewModule, client, dispatchers));
            // The Zendesk binding takes the outer scope and event dispatcher, so it shares them
            // with everything else drawn from this component.
            zendesk = DoubleCheck.provider(ZendeskInitializedModule_ZendeskFactory.create(module, scope, eventDispatcher, pageViewEvents));
        }

        /**
         * Cached, so repeated calls on one Initialized return the same Zendesk.
         */
        public Zendesk zendesk() {
            return zendesk.get();
        }

        public PageViewEvents pageViewEvents() {
            return pageViewEvents.get();
        }
    }
}
