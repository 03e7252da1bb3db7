/*
 * Supplies the StorageType used to build Storage, obtained from
 * ConversationScreenModule.providesStorageType given a MessagingStorageSerializer. The serializer
 * is pulled from serializerProvider on each get(). This factory holds only the module and that
 * provider and caches no result.
 */
package zendesk.messaging.android.internal.conversationscreen.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import zendesk.messaging.android.internal.conversationscreen.cache.MessagingStorageSerializer;
import zendesk.storage.android.StorageType;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ConversationScreenModule_ProvidesStorageTypeFactory implements Factory<StorageType> {
  public final ConversationScreenModule module;

  /**
   * This provider is resolved lazily in get(), so constructing this factory does not touch the
   * serializer.
   */
  public final Provider<MessagingStorageSerializer> serializerProvider;

  public ConversationScreenModule_ProvidesStorageTypeFactory(ConversationScreenModule module,
      Provider<MessagingStorageSerializer> serializerProvider) {
    this.module = module;
    this.serializerProvider = serializerProvider;
  }

  public static ConversationScreenModule_ProvidesStorageTypeFactory create(
      ConversationScreenModule module, Provider<MessagingStorageSerializer> serializerProvider) {
    return new ConversationScreenModule_ProvidesStorageTypeFactory(module, serializerProvider);
  }

  public static StorageType providesStorageType(ConversationScreenModule instance,
      MessagingStorageSerializer serializer) {
    // A null StorageType from the module throws NullPointerException here, before the Storage
    // factory could pass it on.
    return Preconditions.checkNotNullFromProvides(instance.providesStorageType(serializer));
  }

    @Override
    public StorageType get() {
        return providesStorageType(module, serializerProvider.get());
    }
}
