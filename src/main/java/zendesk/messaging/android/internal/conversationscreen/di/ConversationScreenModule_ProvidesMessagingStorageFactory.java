/*
 * Supplies MessagingStorage by passing a CoroutinesDispatcherProvider and a Storage to
 * ConversationScreenModule.providesMessagingStorage. It sits at the end of the storage chain in
 * this package. The serializer factory feeds the StorageType factory, and that StorageType plus a
 * Context feeds the Storage factory, whose output arrives here through storageProvider. Nothing is
 * cached here: each get() resolves both providers and runs the module method again.
 */
package zendesk.messaging.android.internal.conversationscreen.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import zendesk.messaging.android.internal.CoroutinesDispatcherProvider;
import zendesk.messaging.android.internal.conversationscreen.cache.MessagingStorage;
import zendesk.storage.android.Storage;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ConversationScreenModule_ProvidesMessagingStorageFactory implements Factory<MessagingStorage> {
  public final ConversationScreenModule module;

  public final Provider<CoroutinesDispatcherProvider> dispatcherProvider;

  /**
   * This provider is resolved only inside get(), so building this factory does not create any
   * Storage.
   */
  public final Provider<Storage> storageProvider;

  public ConversationScreenModule_ProvidesMessagingStorageFactory(ConversationScreenModule module,
      Provider<CoroutinesDispatcherProvider> dispatcherProvider,
      Provider<Storage> storageProvider) {
    this.module = module;
    this.dispatcherProvider = dispatcherProvider;
    this.storageProvider = storageProvider;
  }

  public static ConversationScreenModule_ProvidesMessagingStorageFactory create(
      ConversationScreenModule module, Provider<CoroutinesDispatcherProvider> dispatcherProvider,
      Provider<Storage> storageProvider) {
    return new ConversationScreenModule_ProvidesMessagingStorageFactory(module, dispatcherProvider, storageProvider);
  }

  public static MessagingStorage providesMessagingStorage(ConversationScreenModule instance,
      CoroutinesDispatcherProvider dispatcherProvider, Storage storage) {
    // A null from the module raises NullPointerException here instead of handing callers an
    // unusable storage.
    return Preconditions.checkNotNullFromProvides(instance.providesMessagingStorage(dispatcherProvider, storage));
  }

    @Override
    public MessagingStorage get() {
        return providesMessagingStorage(module, dispatcherProvider.get(), storageProvider.get());
    }
}
