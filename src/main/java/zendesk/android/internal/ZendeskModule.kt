/*
 * Dagger module that hands the context, coroutine scope and config given to its constructor to the
 * graph. It also creates the dispatcher holder and the event dispatcher.
 */
package zendesk.android.internal

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.Reusable
import kotlinx.coroutines.CoroutineScope
import zendesk.android.events.internal.ZendeskEventDispatcher

@Module
internal class ZendeskModule(
    private val context: Context,
    private val scope: CoroutineScope,
    private val componentConfig: ZendeskComponentConfig
) {

    @Provides
    @Reusable
    internal fun componentData() = componentConfig

    @Provides
    @Reusable
    internal fun context() = context

    @Provides
    @Reusable
    internal fun scope() = scope

    /**
     * Scoped, so every consumer in the component shares one holder of the standard Main, IO and
     * Default dispatchers.
     */
    @ZendeskComponentScope
    @Provides
    internal fun zendeskDispatchers() = ZendeskDispatchers()

    /**
     * Scoped, so every consumer in the component shares one event dispatcher.
     */
    @ZendeskComponentScope
    @Provides
    internal fun zendeskEventDispatcher() = ZendeskEventDispatcher()
}
