package zendesk.messaging.android.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Open, so a subclass can return other dispatchers, e.g. one test dispatcher for both Main and IO.
 */
open class CoroutinesDispatcherProvider {
    open fun main(): CoroutineDispatcher = Dispatchers.Main
    open fun io(): CoroutineDispatcher = Dispatchers.IO
}
