// Stand-in for the Facebook SDK core types (facebook-core: com.facebook): callback manager,
// callback, access token and error.
package com.facebook

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)
    fun onCancel()
    fun onError(error: FacebookException)
}

open class FacebookException @JvmOverloads constructor(message: String? = null, cause: Throwable? = null) : RuntimeException(message, cause)

class AccessToken(val token: String, val applicationId: String, val userId: String, val permissions: Set<String> = emptySet())

/**
 * Has no onActivityResult here, unlike the Facebook SDK's interface.
 */
interface CallbackManager {
    object Factory {
        @JvmStatic fun create(): CallbackManager = CallbackManagerImpl()
    }
}

class CallbackManagerImpl internal constructor() : CallbackManager {
    internal var callback: FacebookCallback<*>? = null
}
