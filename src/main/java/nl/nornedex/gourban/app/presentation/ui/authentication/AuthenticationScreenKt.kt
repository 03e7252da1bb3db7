/*
 * Draws the authentication screen in Compose: a cropped background image at the top, a close
 * button, and a bottom card chosen from the view model's screen state. The three cards receive the
 * same view model, so a card changes the step by changing that state, and the screen then
 * recomposes with the next card. Two view model flags drive leaving the screen: navigateToMap
 * finishes the hosting activity, and navigateToRegistration leads to a navigation to the
 * registration chapters. Errors held by the view model are shown through a shared error dialog.
 */
package nl.nornedex.gourban.app.presentation.ui.authentication

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.error.ShowLoginBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.ui.authentication.card.AuthenticationPhoneNumberBottomCard
import nl.nornedex.gourban.app.presentation.ui.authentication.card.AuthenticationStartBottomCard
import nl.nornedex.gourban.app.presentation.ui.authentication.card.AuthenticationVerificationCodeBottomCard
import nl.nornedex.gourban.app.utils.context.getActivity

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun AuthenticationScreen(
    viewModel: AuthenticationViewModel,
    navController: NavController,
) {
    val context = LocalContext.current

    // remember has no keys, so the state holder read on first composition is reused afterwards,
    // and reading its value in the when below recomposes the screen whenever the step changes.
    val authenticationScreenState = remember { viewModel.authenticationScreenState }

    val navigateToMap = viewModel.navigateToMap
    val navigateToRegistration = viewModel.navigateToRegistration

    ShowLoginBaseViewModelErrorDialog(viewModel = viewModel)

    // This check runs on every composition while the flag is true; if no activity is found from
    // the context, nothing happens.
    if(navigateToMap.value) {
        context.getActivity()?.finish()
    }

    // This navigate call runs in an effect and the flag is reset first, so it navigates once.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Keying on the flag restarts the effect each time it flips, and the reset to false restarts
    // it once more, but that run sees false and does nothing. The keyboard is hidden before
    // navigating.
    LaunchedEffect(navigateToRegistration.value) {
        if(navigateToRegistration.value) {
            navigateToRegistration.value = false
            keyboardController?.hide()
            navController.navigate(
                AuthenticationFragmentDirections.actionAuthenticationFragmentToRegistrationChaptersFragment()
            )
        }
    }
    
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // With fillMaxHeight(0.65f), on an 800dp tall screen the image takes 520dp, and Crop fills
        // that area without distorting the picture.
        Image(
            painter = painterResource(id = R.drawable.login_background),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.65f),
            contentScale = ContentScale.Crop
        )

        // The close button ends the hosting activity, the same result as navigateToMap.
        IconButton(
            onClick = {
                context.getActivity()?.finish()
            },
            modifier = Modifier
                .padding(16.dp)
                .align(Alignment.TopStart),
            content = {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = null,
                    tint = MaterialTheme.colors.onSurface
                )
            }
        )


        // Aligned to the bottom over the image; animateContentSize animates the height change when
        // one card replaces another.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .animateContentSize()
        ) {
            // The when covers all three states, and only the phone number card also receives the
            // navController.
            when(authenticationScreenState.value) {
                AuthenticationScreenState.START -> AuthenticationStartBottomCard(
                    viewModel = viewModel
                )
                AuthenticationScreenState.PHONE_NUMBER -> AuthenticationPhoneNumberBottomCard(
                    viewModel = viewModel,
                    navController = navController
                )
                AuthenticationScreenState.VERIFICATION_CODE -> AuthenticationVerificationCodeBottomCard(
                    viewModel = viewModel
                )
            }
        }
    }
}
