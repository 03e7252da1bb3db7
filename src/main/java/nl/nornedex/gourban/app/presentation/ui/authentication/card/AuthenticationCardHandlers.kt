/*
 * Turns the authentication card's UI events into AuthenticationViewModel calls, each event wrapped
 * as a small function object a screen can pass as a callback. Most forward straight to one
 * view-model method. The phone-number choice depends on the current flow, and the social handlers
 * also start Facebook or Google sign-in. AuthenticationGoogleSignIn completes the Google path by
 * handing the returned ID token to the view model.
 */
package nl.nornedex.gourban.app.presentation.ui.authentication.card

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.navigation.NavController
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import nl.nornedex.gourban.app.data.network.model.user.Socials
import nl.nornedex.gourban.app.presentation.ui.authentication.AuthenticationFlow
import nl.nornedex.gourban.app.presentation.ui.authentication.AuthenticationFragmentDirections
import nl.nornedex.gourban.app.presentation.ui.authentication.AuthenticationViewModel
import nl.nornedex.gourban.app.utils.google.getGoogleSignInClient

class PhoneNumberChangeHandler(private val viewModel: AuthenticationViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.onPhoneNumberValueChanged(value)
}

/** Opens the country list; its pick comes back through the fragment result. */
class PhoneNumberSubmitHandler(private val viewModel: AuthenticationViewModel, private val navController: NavController) : () -> Unit {
    override fun invoke() {
        // The view model is notified before navigation starts.
        viewModel.onClickCountrySelector()
        navController.navigate(AuthenticationFragmentDirections.actionGlobalCountryListFragment())
    }
}

class BackClickHandler(private val viewModel: AuthenticationViewModel) : () -> Unit {
    override fun invoke() = viewModel.showStartComponent()
}

class ContinueClickHandler(private val viewModel: AuthenticationViewModel) : () -> Unit {
    override fun invoke() = viewModel.requestPhoneVerificationCode()
}

class LoginWithPhoneNumberClickHandler(private val viewModel: AuthenticationViewModel) : () -> Unit {
    /**
     * Exhaustive over AuthenticationFlow: LOGIN shows the phone-number form, while REGISTRATION
     * starts the create-account step instead.
     */
    override fun invoke() = when (viewModel.authenticationFlow) {
        AuthenticationFlow.LOGIN -> viewModel.showPhoneNumberState()
        AuthenticationFlow.REGISTRATION -> viewModel.onCreateAccountClicked()
    }
}

class FacebookLoginClickHandler(
    private val manager: LoginManager,
    private val context: Context,
    private val callbackManager: CallbackManager,
    private val viewModel: AuthenticationViewModel
) : () -> Unit {
    /**
     * All Facebook work is done by loginWithFacebook; this class only keeps its arguments.
     */
    override fun invoke() = loginWithFacebook(manager, context, callbackManager, viewModel)
}

/** Signs out of the previous Google account first so the account choice is asked again. */
class GoogleLoginClickHandler(
    private val viewModel: AuthenticationViewModel,
    private val context: Context,
    private val launcher: ActivityResultLauncher<Int>,
    private val input: Int
) : () -> Unit {
    override fun invoke() {
        viewModel.onClickGoogleButton()
        // signOut is started but not waited for before the account picker is launched.
        getGoogleSignInClient(context).signOut()
        // input is passed to the launcher's contract unchanged.
        launcher.launch(input)
    }
}

fun AuthenticationGoogleSignIn(account: GoogleSignInAccount, viewModel: AuthenticationViewModel) {
    // A missing ID token is reported through showError with a plain Exception that carries no
    // message.
    account.idToken?.let { viewModel.onSocialLoginSuccess(it, Socials.GOOGLE) } ?: viewModel.showError(Exception())
}
