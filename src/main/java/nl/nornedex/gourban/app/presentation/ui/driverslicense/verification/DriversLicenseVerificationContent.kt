/*
 * Runs the driver's licence verification intro screen, launches the Garsavex SDK and passes its
 * outcome back to the view model. The composable collects a session URL from the view model,
 * builds a branded launch intent with createGarsavexIntent and starts it through an
 * activity-result launcher. The returned Intent is parsed into a Result and given to
 * handleGarsavexResult. That function either hands completion to the view model or stores CANCELED
 * or ERROR in garsavexState, and garsavexState picks the title and subtitle shown on the next
 * composition.
 */
package nl.nornedex.gourban.app.presentation.ui.driverslicense.verification

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.garsavex.Branding
import com.garsavex.Configuration
import com.garsavex.Result
import com.garsavex.Sdk
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.button.DEFAULT_BUTTON_HEIGHT
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.form.ScrollableFormComponent
import nl.nornedex.gourban.app.presentation.theme.fullWidthButtonCornerRadius
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.utils.context.getActivity

@Composable
fun DriversLicenseVerificationContent(
    viewModel: DriversLicenseVerificationViewModel,
    onGarsavexCompleted: () -> Unit,
    onBeforeGarsavex: (() -> Unit)? = null,
    onSecondaryClick: (() -> Unit)? = null,
) {
    val context = LocalContext.current

    val isLoading = viewModel.isLoading
    val garsavexState = viewModel.garsavexState

    // The launcher is remembered across recompositions so the result from the SDK activity reaches
    // this callback. If fromResultIntent yields null, the ?.let skips the handler and state stays
    // as it was.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        Result.fromResultIntent(it.data)?.let { result: Result ->
            handleGarsavexResult(result, viewModel)
        }
    }

    // Each emitted session URL starts one Garsavex run; onBeforeGarsavex runs first so the caller can
    // prepare before the SDK screen opens.
    viewModel.startGarsavexEvent.collect { sessionUrl ->
        onBeforeGarsavex?.invoke()
        launcher.launch(createGarsavexIntent(context, sessionUrl))
    }

    // This onGarsavexCompleted is the caller's callback, not the view model method of the same
    // name that handleGarsavexResult calls.
    viewModel.navigateToNextPageEvent.collect {
        onGarsavexCompleted()
    }

    ShowBaseViewModelErrorDialog(viewModel)

    // The button is disabled while isLoading holds true, so a second tap cannot call
    // startVerification while the view model reports loading.
    ScrollableFormComponent(
        onClickFormButton = { viewModel.startVerification() },
        stringRes = R.string.button_continue,
        enabled = !isLoading.value,
        iconRes = R.drawable.ic_arrow_forward,
    ) {
        Spacer(Modifier.height(48.dp))
        Box(
            modifier = Modifier.fillMaxWidth(),
        ) {
            Image(
                modifier = Modifier.align(Alignment.Center),
                painter = painterResource(R.drawable.ic_garsavex_logo),
                contentDescription = null
            )
        }
        Spacer(Modifier.height(42.dp))
        // The when is used as a value, so every GarsavexState needs a branch here and again in the
        // subtitle below.
        Text(
            text = when (garsavexState.value) {
                GarsavexState.START -> stringResource(R.string.registration_document_verification_intro_start_header_title)
                GarsavexState.ERROR -> stringResource(R.string.registration_document_verification_intro_error_header_title)
                GarsavexState.CANCELED -> stringResource(R.string.registration_document_verification_intro_canceled_header_title)
            },
            style = typography.h1,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = when (garsavexState.value) {
                GarsavexState.START -> stringResource(R.string.registration_document_verification_intro_start_header_subtitle)
                GarsavexState.ERROR -> stringResource(R.string.registration_document_verification_intro_error_header_subtitle)
                GarsavexState.CANCELED -> stringResource(R.string.registration_document_verification_intro_canceled_header_subtitle)
            },
            style = typography.body1.copy(color = neutral70)
        )
    }
}

/**
 * Colours are resolved from resources through the given context on each call. Dp values are passed
 * to the SDK as plain floats via .value, so the unit is dropped and only the dp number is sent.
 */
fun createGarsavexIntent(context: Context, sessionUrl: String): Intent {
    val theme = Branding.Builder()
        .themeColor(ContextCompat.getColor(context, R.color.nornedex_green))
        .backgroundColor(ContextCompat.getColor(context, R.color.white))
        .statusBarColor(ContextCompat.getColor(context, R.color.neutral_10))
        .primaryTextColor(ContextCompat.getColor(context, R.color.neutral_90))
        .secondaryTextColor(ContextCompat.getColor(context, R.color.neutral_70))
        .toolbarIcon(R.drawable.ic_logo)
        .bulletPoint(R.drawable.ic_check)
        .buttonCornerRadius(fullWidthButtonCornerRadius.value)
        .buttonHeight(DEFAULT_BUTTON_HEIGHT.value)
        .build()

    // The configuration carries only the branding, so other SDK settings stay at whatever the
    // builder uses when unset.
    val configuration = Configuration.Builder()
        .branding(theme)
        .build()

    // The SDK needs an Activity, so the cast throws unless the context unwraps to one through
    // getActivity.
    return Sdk.createLaunchIntent(context.getActivity() as Activity, sessionUrl, configuration)
}

/**
 * Maps the SDK status onto the view model. Only DONE, CANCELED and ERROR have effects; any other
 * status falls to the empty else branch and leaves garsavexState unchanged.
 */
fun handleGarsavexResult(result: Result, viewModel: DriversLicenseVerificationViewModel) {
    when (result.status) {
        // Success is not stored as a GarsavexState; the view model's completion handler takes over,
        // and navigation follows only through navigateToNextPageEvent.
        Result.Status.DONE -> viewModel.onGarsavexCompleted()
        // Storing CANCELED switches the intro texts to the canceled title and subtitle. The
        // continue button stays available, so the user can start another run.
        Result.Status.CANCELED -> viewModel.setGarsavexState(GarsavexState.CANCELED)
        Result.Status.ERROR -> viewModel.setGarsavexState(GarsavexState.ERROR)
        else -> {}
    }
}
