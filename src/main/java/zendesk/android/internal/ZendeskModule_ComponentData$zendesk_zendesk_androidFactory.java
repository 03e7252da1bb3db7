/*
 * Produces a ZendeskComponentConfig by calling componentData$zendesk_zendesk_android on the
 * ZendeskModule it holds. Both get and the static helper reach the module the same way, and
 * checkNotNullFromProvides rejects a null result.
 */
package zendesk.android.internal;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("dagger.Reusable")
@QualifierMetadata
@DaggerGenerated
public final class ZendeskModule_ComponentData$zendesk_zendesk_androidFactory implements Factory<ZendeskComponentConfig> {
  public final ZendeskModule module;

  public ZendeskModule_ComponentData$zendesk_zendesk_androidFactory(ZendeskModule module) {
    this.module = module;
  }

  @Override
  public ZendeskComponentConfig get() {
    // The factory does not store the config. Each get call asks the module again, so whether the
    // same object comes back is up to the module.
    return componentData$zendesk_zendesk_android(module);
  }

  public static ZendeskComponentConfig componentData$zendesk_zendesk_android(
      ZendeskModule instance) {
    // A null from the module throws a NullPointerException here instead of being handed to the
    // caller.
    return Preconditions.checkNotNullFromProvides(instance.componentData$zendesk_zendesk_android());
  }

  public static ZendeskModule_ComponentData$zendesk_zendesk_androidFactory create(
      ZendeskModule module) {
    return new ZendeskModule_ComponentData$zendesk_zendesk_androidFactory(module);
  }
}
