/*
 * Forwards the outcome of a Facebook login to AuthenticationViewModel. On success it passes the
 * access token string tagged as a Facebook social login, errors surface as a generic Exception,
 * and a cancellation does nothing.
 */
package nl.nornedex.gourban.app.presentation.ui.authentication.card

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import nl.nornedex.gourban.app.data.network.model.user.Socials
import nl.nornedex.gourban.app.presentation.ui.authentication.AuthenticationViewModel

@Suppress("RedundantVisibilityModifier")
public class FacebookLoginCallback(val viewModel: AuthenticationViewModel) : FacebookCallback<LoginResult> {

    override fun onSuccess(result: LoginResult) {
        viewModel.onSocialLoginSuccess(result.accessToken.token, Socials.FACEBOOK)
    }

    override fun onCancel() {
        // do nothing
    }

    override fun onError(error: FacebookException) {
        viewModel.showError(Exception())
    }
}
