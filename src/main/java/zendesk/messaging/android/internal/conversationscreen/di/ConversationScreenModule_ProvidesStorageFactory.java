/*
 * Supplies a Storage by giving ConversationScreenModule.providesStorage a Context and a
 * StorageType, both drawn from providers at the moment get() runs. The StorageType comes from the
 * StorageType factory, which in turn needs the serializer. The resulting Storage is what the
 * MessagingStorage factory consumes. No instance is kept here, so each get() call goes through the
 * module again.
 */
package zendesk.messaging.android.internal.conversationscreen.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import zendesk.storage.android.Storage;
import zendesk.storage.android.StorageType;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ConversationScreenModule_ProvidesStorageFactory implements Factory<Storage> {
  public final ConversationScreenModule module;

  public final Provider<Context> contextProvider;

  public final Provider<StorageType> storageTypeProvider;

  public ConversationScreenModule_ProvidesStorageFactory(ConversationScreenModule module,
      Provider<Context> contextProvider, Provider<StorageType> storageTypeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storageTypeProvider = storageTypeProvider;
  }

  public static ConversationScreenModule_ProvidesStorageFactory create(
      ConversationScreenModule module, Provider<Context> contextProvider,
      Provider<StorageType> storageTypeProvider) {
    return new ConversationScreenModule_ProvidesStorageFactory(module, contextProvider, storageTypeProvider);
  }

  public static Storage providesStorage(ConversationScreenModule instance, Context context,
      StorageType storageType) {
    // This throws NullPointerException if providesStorage returns null, which stops the chain
    // before MessagingStorage could receive a missing Storage.
    return Preconditions.checkNotNullFromProvides(instance.providesStorage(context, storageType));
  }

    @Override
    public Storage get() {
        return providesStorage(module, contextProvider.get(), storageTypeProvider.get());
    }
}
