/*
 * Launches Google Sign-In through the Activity Result API. It returns the sign-in Task, or null
 * when the result code is not RESULT_OK.
 */
package nl.nornedex.gourban.app.utils.google

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.Task

internal class AuthResultContract :
    ActivityResultContract<Int, Task<GoogleSignInAccount>?>() {
    /**
     * The Int input is only attached as an extra named "input"; it does not change the sign-in
     * options.
     */
    override fun createIntent(context: Context, input: Int): Intent =
        getGoogleSignInClient(context).signInIntent.putExtra("input", input)

    override fun parseResult(resultCode: Int, intent: Intent?) = if (resultCode == RESULT_OK)
        GoogleSignIn.getSignedInAccountFromIntent(intent)
    else null
}

/**
 * Builds a client that asks for an ID token and the email on top of default sign-in.
 */
fun getGoogleSignInClient(
    context: Context
): GoogleSignInClient = GoogleSignIn.getClient(
    context,
    GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
        .requestEmail()
        .build()
)
