/*
 * Shows a card asking the user to finish registering, shown and hidden through the visible flag.
 * The title greets the user by name when one is given and falls back to a title without a name
 * when it is null. A details text and a full-width button follow, and the button calls the
 * supplied callback. Only the top corners are rounded.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.animation.SlideUpAnimationComposable
import nl.nornedex.gourban.app.presentation.components.button.LargeFilledPrimaryButton
import nl.nornedex.gourban.app.presentation.theme.typography

@Composable
internal fun ContinueRegistrationCard(
    name: String?,
    onClickContinueWithRegistration: () -> Unit,
    visible: Boolean,
    modifier: Modifier = Modifier,
) {
    // The visible flag goes to the slide-up wrapper unchanged, and this function has no visibility
    // check of its own.
    SlideUpAnimationComposable(visible) {
        // The caller's modifier is applied to the card, with full width added on top of it. The
        // inner column starts again from a fresh Modifier, so caller settings never reach the
        // content.
        Card(
            modifier = modifier.fillMaxWidth(),
            shape = RoundedCornerShape(
                topStart = 24.dp,
                topEnd = 24.dp,
            ),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp),
            ) {
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = if (name != null) {
                        stringResource(id = R.string.continue_registration_card_title, name)
                    } else {
                        stringResource(id = R.string.continue_registration_card_title_no_name)
                    },
                    style = typography.h1,
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(id = R.string.continue_registration_card_details),
                    style = typography.body1,
                )
                Spacer(modifier = Modifier.height(16.dp))
                LargeFilledPrimaryButton(
                    onClick = onClickContinueWithRegistration,
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(id = R.string.welcome_page_register),
                )
            }
        }
    }
}

/**
 * Sample call in the visible state with a name, so the named title branch is rendered, and a
 * callback that does nothing.
 */
@Composable
private fun Preview() {
    ContinueRegistrationCard("Alex", {}, true)
}
