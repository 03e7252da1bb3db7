/*
 * Builds the car-sharing sign-up form: a logo, a description and further content, above one
 * sign-up button that opens an external web page. Pressing the button sets a remembered flag and
 * then launches the URL. When the lifecycle resumes on the return from that page, the flag makes
 * the composable call onContinue.
 */
@file:JvmName("CarSharingSignUpContentComposable")
package nl.nornedex.gourban.app.presentation.ui.registration.carsharing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.form.ScrollableFormComponent
import nl.nornedex.gourban.app.utils.context.openWebIntent
import nl.nornedex.gourban.app.utils.lifecycle.OnLifecycleEvent

@Composable
fun CarSharingSignUpContent(onContinue: () -> Unit, onBack: (() -> Unit)? = null) {
    val context = LocalContext.current

    // Set once the sign-up page was opened; resuming afterwards continues the flow
    var clicked by remember { mutableStateOf(false) }

    // Only an ON_RESUME after a click calls onContinue. The resume that happens when the screen
    // first appears is skipped because clicked is still false. Nothing here resets the flag, so
    // every later resume calls onContinue again.
    OnLifecycleEvent { _, event ->
        if (event == Lifecycle.Event.ON_RESUME && clicked) {
            onContinue()
        }
    }

    // The flag is set before the URL is opened, so the resume that follows the return from the
    // browser already sees it as true. Because enabled is fixed to true, the button can always be
    // tapped.
    ScrollableFormComponent(
        stringRes = R.string.button_sign_up,
        enabled = true,
        onClickFormButton = {
            clicked = true
            val url = context.getString(R.string.car_sharing_sign_up_url)
            context.openWebIntent(url = url)
        },
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // A null contentDescription makes the logo decorative for accessibility.
            // Color.Unspecified keeps the drawable's own colours instead of tinting it.
            Icon(
                painter = painterResource(id = R.drawable.ic_car_sharing_logo),
                contentDescription = null,
                tint = Color.Unspecified,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )

            // fillMaxWidth is needed for the centred text alignment to centre across the whole
            // column.
            Text(
                text = stringResource(R.string.car_sharing_sign_up_content_description),
                style = MaterialTheme.typography.bodySmall,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp)
            )
            Column { CarSharingSignUpContentKt.signUpContentLambda() }
        }
    }
}
