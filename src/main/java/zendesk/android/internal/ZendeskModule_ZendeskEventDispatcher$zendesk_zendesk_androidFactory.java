/*
 * Returns the ZendeskEventDispatcher produced by zendeskEventDispatcher$zendesk_zendesk_android on
 * the ZendeskModule passed to create or the constructor. get delegates to the static helper, which
 * wraps the module call in a non-null check. The factory does no other work and stores no
 * dispatcher of its own.
 */
package zendesk.android.internal;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import zendesk.android.events.internal.ZendeskEventDispatcher;

@ScopeMetadata("zendesk.android.internal.ZendeskComponentScope")
@QualifierMetadata
@DaggerGenerated
public final class ZendeskModule_ZendeskEventDispatcher$zendesk_zendesk_androidFactory implements Factory<ZendeskEventDispatcher> {
  public final ZendeskModule module;

  public ZendeskModule_ZendeskEventDispatcher$zendesk_zendesk_androidFactory(ZendeskModule module) {
    this.module = module;
  }

  @Override
  public ZendeskEventDispatcher get() {
    // Every call to get reaches the module again, because the factory keeps no reference to an
    // earlier result.
    return zendeskEventDispatcher$zendesk_zendesk_android(module);
  }

  public static ZendeskModule_ZendeskEventDispatcher$zendesk_zendesk_androidFactory create(
      ZendeskModule module) {
    return new ZendeskModule_ZendeskEventDispatcher$zendesk_zendesk_androidFactory(module);
  }

  public static ZendeskEventDispatcher zendeskEventDispatcher$zendesk_zendesk_android(
      ZendeskModule instance) {
    // A null from the module becomes a NullPointerException here, so callers always get a non-null
    // dispatcher.
    return Preconditions.checkNotNullFromProvides(instance.zendeskEventDispatcher$zendesk_zendesk_android());
  }
}
