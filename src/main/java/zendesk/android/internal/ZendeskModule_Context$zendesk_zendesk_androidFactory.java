/*
 * Provides an Android Context by delegating to context$zendesk_zendesk_android on the
 * ZendeskModule it wraps. The value returned by the module passes through a non-null check, so
 * consumers of this factory never receive null.
 */
package zendesk.android.internal;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("dagger.Reusable")
@QualifierMetadata
@DaggerGenerated
public final class ZendeskModule_Context$zendesk_zendesk_androidFactory implements Factory<Context> {
  public final ZendeskModule module;

  public ZendeskModule_Context$zendesk_zendesk_androidFactory(ZendeskModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // Each get delegates straight to the module without storing the Context, so the module decides
    // which Context instance is returned.
    return context$zendesk_zendesk_android(module);
  }

  public static Context context$zendesk_zendesk_android(ZendeskModule instance) {
    // checkNotNullFromProvides throws a NullPointerException when the module yields null and
    // otherwise returns the Context unchanged.
    return Preconditions.checkNotNullFromProvides(instance.context$zendesk_zendesk_android());
  }

  public static ZendeskModule_Context$zendesk_zendesk_androidFactory create(
      ZendeskModule module) {
    return new ZendeskModule_Context$zendesk_zendesk_androidFactory(module);
  }
}
