/*
 * Supplies the MessagingStorageSerializer, the first link in this package's storage chain, which
 * the StorageType factory receives through a Provider. It needs only the module instance, because
 * providesMessagingStorageSerializer takes no arguments.
 */
package zendesk.messaging.android.internal.conversationscreen.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import zendesk.messaging.android.internal.conversationscreen.cache.MessagingStorageSerializer;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ConversationScreenModule_ProvidesMessagingStorageSerializerFactory implements Factory<MessagingStorageSerializer> {
  public final ConversationScreenModule module;

  public ConversationScreenModule_ProvidesMessagingStorageSerializerFactory(
      ConversationScreenModule module) {
    this.module = module;
  }

  public static ConversationScreenModule_ProvidesMessagingStorageSerializerFactory create(
      ConversationScreenModule module) {
    return new ConversationScreenModule_ProvidesMessagingStorageSerializerFactory(module);
  }

  public static MessagingStorageSerializer providesMessagingStorageSerializer(
      ConversationScreenModule instance) {
    // This method is static so a caller that already holds the module can get the serializer
    // without a factory instance. A null result raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesMessagingStorageSerializer());
  }

    @Override
    public MessagingStorageSerializer get() {
        // The module method is called again on each get().
        return providesMessagingStorageSerializer(module);
    }
}
