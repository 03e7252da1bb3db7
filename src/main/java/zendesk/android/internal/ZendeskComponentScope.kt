/*
 * Dagger scope: bindings marked with it live once per component.
 */
package zendesk.android.internal

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ZendeskComponentScope
