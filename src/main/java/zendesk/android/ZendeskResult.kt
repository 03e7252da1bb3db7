/*
 * An SDK call's outcome: Success holds a value, Failure an error.
 */
package zendesk.android

sealed class ZendeskResult<out T, out E> {
    data class Success<out T>(val value: T) : ZendeskResult<T, Nothing>()
    data class Failure<out E>(val error: E) : ZendeskResult<Nothing, E>()
}
