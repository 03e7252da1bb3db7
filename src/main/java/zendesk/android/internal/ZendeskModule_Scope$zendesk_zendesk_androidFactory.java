/*
 * Supplies a CoroutineScope taken from scope$zendesk_zendesk_android on the ZendeskModule it was
 * created with. get and the static helper follow the same path, and the module's result is
 * rejected if it is null.
 */
package zendesk.android.internal;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;

@ScopeMetadata("dagger.Reusable")
@QualifierMetadata
@DaggerGenerated
public final class ZendeskModule_Scope$zendesk_zendesk_androidFactory implements Factory<CoroutineScope> {
  public final ZendeskModule module;

  public ZendeskModule_Scope$zendesk_zendesk_androidFactory(ZendeskModule module) {
    this.module = module;
  }

  @Override
  public CoroutineScope get() {
    // No scope is kept by the factory itself; each get reaches the module again.
    return scope$zendesk_zendesk_android(module);
  }

  public static ZendeskModule_Scope$zendesk_zendesk_androidFactory create(ZendeskModule module) {
    return new ZendeskModule_Scope$zendesk_zendesk_androidFactory(module);
  }

  public static CoroutineScope scope$zendesk_zendesk_android(ZendeskModule instance) {
    // A null scope from the module becomes a NullPointerException here, so callers can rely on a
    // non-null CoroutineScope.
    return Preconditions.checkNotNullFromProvides(instance.scope$zendesk_zendesk_android());
  }
}
