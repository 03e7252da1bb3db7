/*
 * Renders the opening card of the login or registration flow and starts the sign-in paths it
 * offers. The view model's authenticationFlow picks every header, subtitle and button string, so
 * one layout serves both flows. A phone-number button, a Facebook button and a Google button each
 * hand off through click handlers. Google results come back through an activity result launcher.
 * For Facebook, loginWithFacebook registers FacebookLoginCallback on the CallbackManager it is
 * given.
 */
package nl.nornedex.gourban.app.presentation.ui.authentication.card

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.launch
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.authentication.AuthenticationFlow
import nl.nornedex.gourban.app.presentation.ui.authentication.AuthenticationViewModel
import nl.nornedex.gourban.app.utils.google.AuthResultContract
import timber.log.Timber

@Composable
fun AuthenticationStartBottomCard(viewModel: AuthenticationViewModel) {
    val authenticationFlow = viewModel.authenticationFlow

    // The CallbackManager made here goes to the Facebook click handler; loginWithFacebook both
    // starts the login with it and registers the result callback on it.
    val callbackManager = CallbackManager.Factory.create()
    val manager = LoginManager.getInstance()
    val context = LocalContext.current
    // Scope bound to this composable, so coroutines launched from the Google result are cancelled
    // when the card leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    // Registers AuthResultContract with the activity result registry; the lambda receives the
    // Google sign-in task, or null, once the launched sign-in activity returns.
    val launcher = rememberLauncherForActivityResult(AuthResultContract()) { task: Task<GoogleSignInAccount>? ->
        try {
            // getResult with ApiException rethrows a failed task's ApiException, which is caught
            // below; a null task gives a null account.
            val account: GoogleSignInAccount? = task?.getResult(ApiException::class.java)

            // A null account ends the flow silently, with no error shown.
            if (account != null) {
                coroutineScope.launch {
                    AuthenticationGoogleSignIn(account, viewModel)
                }
            }
        } catch (e: ApiException) {
            Timber.e("Log in with google failed: statusCode ${e.statusCode} message: ${e.message}")
            // The view model only gets a generic Exception, so the status code and message reach
            // the log alone.
            viewModel.showError(Exception())
        }
    }

    // Only the top corners are rounded, fitting a card that sits against the bottom edge.
    Card(shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)) {
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.Top
        ) {
            // Each of the four when expressions maps the flow to a string resource; with no else
            // branch, a further AuthenticationFlow value would need a branch in every one of them.
            Text(
                text = stringResource(
                    when (authenticationFlow) {
                        AuthenticationFlow.LOGIN -> {
                            R.string.login_start_header_title
                        }
                        AuthenticationFlow.REGISTRATION -> {
                            R.string.registration_start_header_title
                        }
                    }
                ),
                style = typography.h1,
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(
                    when (authenticationFlow) {
                        AuthenticationFlow.LOGIN -> {
                            R.string.login_start_header_subtitle
                        }
                        AuthenticationFlow.REGISTRATION -> {
                            R.string.registration_start_header_subtitle
                        }
                    }
                ),
                style = typography.body1.copy(color = neutral70),
            )
            Spacer(Modifier.height(16.dp))
            // In the LOGIN flow this button offers phone login, and in REGISTRATION it reads as
            // account creation; both use LoginWithPhoneNumberClickHandler.
            CustomButton.Primary(
                onClick = LoginWithPhoneNumberClickHandler(viewModel),
                text = stringResource(
                    when (authenticationFlow) {
                        AuthenticationFlow.LOGIN -> {
                            R.string.login_start_button_log_in_with_phone_number
                        }
                        AuthenticationFlow.REGISTRATION -> {
                            R.string.registration_start_button_create_account
                        }
                    }
                ),
            )
            Spacer(Modifier.height(16.dp))
            // The two 1dp-high boxes each take weight 1f, so they split the width left after the
            // text and its two 32dp spacers equally, centring the social header between two lines.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier.fillMaxWidth()
            ) {
                //region Left divider
                Box(
                    modifier = Modifier
                        .height(1.dp)
                        .weight(1f)
                        .background(neutral70)
                )
                //endregion
                Spacer(Modifier.width(32.dp))
                Text(
                    text = stringResource(
                        when (authenticationFlow) {
                            AuthenticationFlow.LOGIN -> {
                                R.string.login_start_social_header
                            }
                            AuthenticationFlow.REGISTRATION -> {
                                R.string.registration_start_social_header
                            }
                        }
                    ),
                    style = typography.body2,
                )
                Spacer(Modifier.width(32.dp))
                //region Right divider
                Box(
                    modifier = Modifier
                        .height(1.dp)
                        .weight(1f)
                        .background(neutral70)
                )
                //endregion
            }
            Spacer(Modifier.height(16.dp))
            // Both icon buttons weigh 1f, so each gets half of the row width minus the 8dp gap.
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier.fillMaxWidth()
            ) {
                CustomButton.OutlinedIconMedium(
                    onClick = FacebookLoginClickHandler(manager, context, callbackManager, viewModel),
                    icon = R.drawable.ic_facebook,
                    modifier = Modifier.weight(1f)
                )
                Spacer(Modifier.width(8.dp))
                CustomButton.OutlinedIconMedium(
                    onClick = GoogleLoginClickHandler(viewModel, context, launcher, 1),
                    icon = R.drawable.ic_google,
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}

/**
 * Notifies the view model first, then starts the Facebook login and registers
 * FacebookLoginCallback on the same CallbackManager, so results routed through it reach the view
 * model.
 */
internal fun loginWithFacebook(
    manager: LoginManager,
    context: Context,
    callbackManager: CallbackManager,
    viewModel: AuthenticationViewModel
) {
    viewModel.onClickFacebookButton()

    // The cast throws ClassCastException unless the context is an ActivityResultRegistryOwner, so
    // this must be called with an activity context that implements it.
    manager.logIn(context as ActivityResultRegistryOwner, callbackManager, listOf())

    manager.registerCallback(callbackManager, FacebookLoginCallback(viewModel = viewModel))
}
