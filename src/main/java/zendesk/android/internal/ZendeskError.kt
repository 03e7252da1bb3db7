/*
 * Errors the SDK raises; being sealed, a when over them can be exhaustive.
 */
package zendesk.android.internal

sealed class ZendeskError(message: String) : Throwable(message) {
    object NotInitialized : ZendeskError("Zendesk is not initialized")
    class SettingsFailed(message: String) : ZendeskError(message)
}
