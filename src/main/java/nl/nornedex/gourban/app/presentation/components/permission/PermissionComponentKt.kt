/*
 * Gates a piece of UI behind a set of runtime permissions. PermissionComponent requests every
 * listed permission when it enters composition and shows the caller's content only while all of
 * them are granted. Otherwise it shows PermissionDeniedContent: a centred title, a text and a
 * button that opens the app's system settings, where the user can grant them by hand.
 */
package nl.nornedex.gourban.app.presentation.components.permission

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.utils.context.openAppSystemSettings

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun PermissionComponent(
    @StringRes titleRes: Int,
    @StringRes descriptionRes: Int,
    permissions: List<String>,
    content: @Composable () -> Unit
) {
    // The state is remembered across recompositions and read below, so a change in grant status
    // recomposes this function and switches between the two branches.
    val permissionState = rememberMultiplePermissionsState(permissions)

    // Keyed on Unit, the request runs only when the component first enters composition, not on
    // later recompositions; after a denial nothing here asks again.
    LaunchedEffect(Unit) {
        permissionState.launchMultiplePermissionRequest()
    }

    if (permissionState.allPermissionsGranted) {
        content()
    } else {
        // The denied content also shows before the user has answered the first request, because
        // nothing is granted yet.
        PermissionDeniedContent(titleRes, descriptionRes)
    }
}

@Composable
fun PermissionDeniedContent(@StringRes title: Int, @StringRes text: Int) {
    // The context is read here, during composition, because the onClick lambda is not composable
    // and cannot read LocalContext itself.
    val ctx = LocalContext.current
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 48.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(title),
                style = typography.h2,
                textAlign = TextAlign.Center,
            )

            Spacer(modifier = Modifier.height(8.dp))

            Text(
                text = stringResource(text),
                style = typography.body1,
                textAlign = TextAlign.Center,
            )

            Spacer(modifier = Modifier.height(36.dp))

            CustomButton.PrimaryMedium(
                onClick = { ctx.openAppSystemSettings() },
                text = stringResource(id = R.string.button_go_to_settings),
                isLoading = false
            )
        }
    }
}
