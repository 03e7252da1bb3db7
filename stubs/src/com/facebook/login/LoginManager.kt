// Stand-in for Facebook login (facebook-login / -common: com.facebook.login). No Facebook app or
// server exists here: a login succeeds with an access token only when a run or test has put one in
// LoginManager.nextToken (used once); otherwise the login reports a cancel.
package com.facebook.login

import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResultRegistryOwner
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.CallbackManagerImpl
import com.facebook.FacebookCallback

class LoginResult(val accessToken: AccessToken, val recentlyGrantedPermissions: Set<String>, val recentlyDeniedPermissions: Set<String>)

class LoginManager private constructor() {
    fun registerCallback(callbackManager: CallbackManager?, callback: FacebookCallback<LoginResult>?) {
        (callbackManager as? CallbackManagerImpl)?.callback = callback
    }

    fun unregisterCallback(callbackManager: CallbackManager?) { (callbackManager as? CallbackManagerImpl)?.callback = null }

    /** Answers on the main thread after the caller's current work, so a callback registered right after still hears it. */
    fun logIn(activityResultRegistryOwner: ActivityResultRegistryOwner, callbackManager: CallbackManager, permissions: Collection<String>) {
        val token = nextToken.also { nextToken = null }
        // No login screen opens and the registry owner goes unused here; the Facebook SDK launches
        // its login activity through it.
        Handler(Looper.getMainLooper()).post {
            @Suppress("UNCHECKED_CAST")
            val callback = (callbackManager as? CallbackManagerImpl)?.callback as? FacebookCallback<LoginResult> ?: return@post
            if (token == null) callback.onCancel()
            else callback.onSuccess(LoginResult(AccessToken(token, "stand-in", token.hashCode().toUInt().toString(), permissions.toSet()), permissions.toSet(), emptySet()))
        }
    }

    /**
     * Does nothing here; the Facebook SDK clears the current access token and profile.
     */
    fun logOut() {}

    companion object {
        /** The access token the next login gives the app; null makes the next login a cancel. */
        @JvmStatic var nextToken: String? = null
        private val shared by lazy { LoginManager() }
        @JvmStatic fun getInstance(): LoginManager = shared
    }
}
