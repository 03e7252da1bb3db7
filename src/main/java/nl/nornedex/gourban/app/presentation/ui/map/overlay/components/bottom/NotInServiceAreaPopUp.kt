/*
 * Shows a dismissible information card at the top of the screen saying the user is outside the
 * service area. It slides in and out through SlideDownAnimationComposable as visible changes.
 * Title, detail and button texts come from string resources. onClose and onAction go straight to
 * InformationCard, so the caller handles dismissal and the action.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.animation.SlideDownAnimationComposable
import nl.nornedex.gourban.app.presentation.components.card.InformationCard
import androidx.compose.ui.res.stringResource

@Composable
fun NotInServiceAreaPopUp(
    onClose: () -> Unit,
    onAction: () -> Unit,
    visible: Boolean
) {
    SlideDownAnimationComposable(
        visible = visible,
    ) {
        // Top padding of 24dp comes before statusBarsPadding, so the two add up: the card starts
        // 24dp plus the status bar height below the top edge, and the full-width box lets
        // TopCenter centre it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = 24.dp,
                    start = 24.dp,
                    end = 24.dp
                )
                .statusBarsPadding() // first padding, then status bar padding
        ) {
            InformationCard(
                onClose = onClose,
                modifier = Modifier.align(Alignment.TopCenter),
                icon = R.drawable.ic_information,
                title = stringResource(id = R.string.dashboard_message_user_outside_service_area_title),
                detailed = stringResource(id = R.string.dashboard_message_user_outside_service_area_subtitle),
                onAction = onAction,
                actionText = stringResource(R.string.dashboard_message_user_outside_service_area_button)
            )
        }
    }
}

/**
 * Sets visible to true with no-op callbacks so the card shows in the preview.
 */
@Preview
@Composable
private fun Preview() {
    NotInServiceAreaPopUp(
        onClose = {},
        onAction = {},
        visible = true
    )
}
