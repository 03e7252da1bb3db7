/*
 * Obtains a ZendeskDispatchers value from the ZendeskModule by calling
 * zendeskDispatchers$zendesk_zendesk_android. The factory holds only the module reference. Each
 * request is routed through the static helper, which checks that the module did not return null.
 */
package zendesk.android.internal;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("zendesk.android.internal.ZendeskComponentScope")
@QualifierMetadata
@DaggerGenerated
public final class ZendeskModule_ZendeskDispatchers$zendesk_zendesk_androidFactory implements Factory<ZendeskDispatchers> {
  public final ZendeskModule module;

  public ZendeskModule_ZendeskDispatchers$zendesk_zendesk_androidFactory(ZendeskModule module) {
    this.module = module;
  }

  @Override
  public ZendeskDispatchers get() {
    // The factory keeps no result between calls, so every get calls the module method again.
    return zendeskDispatchers$zendesk_zendesk_android(module);
  }

  public static ZendeskModule_ZendeskDispatchers$zendesk_zendesk_androidFactory create(
      ZendeskModule module) {
    return new ZendeskModule_ZendeskDispatchers$zendesk_zendesk_androidFactory(module);
  }

  public static ZendeskDispatchers zendeskDispatchers$zendesk_zendesk_android(
      ZendeskModule instance) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, and
    // otherwise returns the dispatchers unchanged.
    return Preconditions.checkNotNullFromProvides(instance.zendeskDispatchers$zendesk_zendesk_android());
  }
}
