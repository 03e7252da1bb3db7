// Stand-in for Google sign-in (play-services-auth / -base: com.google.android.gms.auth.api.signin).
// No account service exists here: a sign-in hands the app an ID token only when a run or test has
// put one in GoogleSignIn.nextToken (used once); otherwise the sign-in screen answers "cancelled".
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GoogleSignInOptions private constructor(val serverClientId: String?, val isIdTokenRequested: Boolean, val scopes: Set<String>) {
    class Builder() {
        private var clientId: String? = null
        private var idToken = false
        private val scopes = linkedSetOf<String>()
        constructor(options: GoogleSignInOptions) : this() {
            clientId = options.serverClientId; idToken = options.isIdTokenRequested; scopes += options.scopes
        }
        fun requestIdToken(serverClientId: String) = apply { clientId = serverClientId; idToken = true }
        fun requestEmail() = apply { scopes += "email" }
        fun requestProfile() = apply { scopes += "profile" }
        fun requestId() = apply { scopes += "openid" }
        fun build() = GoogleSignInOptions(clientId, idToken, scopes.toSet())
    }

    companion object {
        @JvmField val DEFAULT_SIGN_IN = Builder().requestId().requestProfile().build()
    }
}

class GoogleSignInAccount internal constructor(
    val id: String?, val idToken: String?, val email: String?, val displayName: String?,
    val givenName: String? = null, val familyName: String? = null, val photoUrl: Uri? = null, val serverAuthCode: String? = null
)

class GoogleSignInClient internal constructor(private val context: Context, val options: GoogleSignInOptions) {
    val signInIntent: Intent get() = Intent(context, SignInStandInActivity::class.java)
    fun signOut(): Task<Void> = Tasks.forResult<Void>(null).also { GoogleSignIn.last = null }
    /**
     * Only signs out here; Google Sign-In also revokes the access the user granted the app.
     */
    fun revokeAccess(): Task<Void> = signOut()
}

object GoogleSignIn {
    /** The ID token the next sign-in gives the app; null makes the next sign-in a cancel. */
    @JvmStatic var nextToken: String? = null
    /** The e-mail address of the account the next sign-in gives. */
    @JvmStatic var nextEmail: String? = null
    internal var last: GoogleSignInAccount? = null
    internal const val EXTRA_TOKEN = "stand_in_id_token"
    internal const val EXTRA_EMAIL = "stand_in_email"
    private const val SIGN_IN_CANCELLED = 12501

    @JvmStatic fun getClient(context: Context, options: GoogleSignInOptions) = GoogleSignInClient(context, options)
    @JvmStatic fun getClient(activity: Activity, options: GoogleSignInOptions) = GoogleSignInClient(activity, options)
    /**
     * Kept only in memory here, so it is gone when the process ends; Google Sign-In keeps the last
     * account across restarts.
     */
    @JvmStatic fun getLastSignedInAccount(context: Context): GoogleSignInAccount? = last

    /** The account of a sign-in result: the token the sign-in screen returned, else one supplied by [nextToken]. */
    @JvmStatic fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val token = data?.getStringExtra(EXTRA_TOKEN) ?: nextToken.also { nextToken = null }
        val email = data?.getStringExtra(EXTRA_EMAIL) ?: nextEmail
        if (token == null) return Tasks.forException(ApiException(Status(SIGN_IN_CANCELLED, "Sign-in cancelled")))
        // The account id is the token's hash and the display name is the part of the e-mail before
        // '@'; Google supplies the real account's id and name.
        return Tasks.forResult(GoogleSignInAccount(token.hashCode().toUInt().toString(), token, email, email?.substringBefore('@')))
            .also { last = it.result }
    }
}

/** The sign-in screen: finishes at once, with the supplied token or as cancelled. */
class SignInStandInActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val token = GoogleSignIn.nextToken.also { GoogleSignIn.nextToken = null }
        if (token == null) setResult(RESULT_CANCELED)
        else setResult(RESULT_OK, Intent().putExtra(GoogleSignIn.EXTRA_TOKEN, token).putExtra(GoogleSignIn.EXTRA_EMAIL, GoogleSignIn.nextEmail))
        finish()
    }
}
