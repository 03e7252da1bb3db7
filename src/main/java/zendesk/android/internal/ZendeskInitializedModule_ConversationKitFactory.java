/*
 * Supplies ConversationKit instances by calling the conversationKit method of the
 * ZendeskInitializedModule it was created with. Both get and the static helper go through
 * checkNotNullFromProvides, so a null result from the module becomes an exception instead of
 * reaching the caller.
 */
package zendesk.android.internal;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import zendesk.conversationkit.android.ConversationKit;

@ScopeMetadata("dagger.Reusable")
@QualifierMetadata
@DaggerGenerated
public final class ZendeskInitializedModule_ConversationKitFactory implements Factory<ConversationKit> {
  public final ZendeskInitializedModule module;

  public ZendeskInitializedModule_ConversationKitFactory(ZendeskInitializedModule module) {
    this.module = module;
  }

  @Override
  public ConversationKit get() {
    // The factory keeps no result of its own, so every get calls the module method again.
    return conversationKit(module);
  }

  public static ConversationKit conversationKit(ZendeskInitializedModule instance) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, and
    // otherwise returns the value unchanged.
    return Preconditions.checkNotNullFromProvides(instance.conversationKit());
  }

  public static ZendeskInitializedModule_ConversationKitFactory create(
      ZendeskInitializedModule module) {
    return new ZendeskInitializedModule_ConversationKitFactory(module);
  }
}
