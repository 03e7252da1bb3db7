/*
 * Shows an InformationCard with an icon, a title and a longer text at the bottom of a dimmed,
 * slide-up pop-up, closed through the card's onClose.
 */
package nl.nornedex.gourban.app.presentation.components.popup

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.card.InformationCard

/**
 * Pop up that uses an information card to present a more detailed explanation about the
 * at top mentioned title
 */
@Composable
fun PopUpInformationCard(
    @DrawableRes iconRes: Int,
    title: String,
    detailed: String,
    onClose: () -> Unit,
    visible: Boolean,
    modifier: Modifier = Modifier,
) {
    // Unlike PopUpConfirmation, the caller's modifier goes to the animated full-size box here, and
    // with no onDismiss, tapping the scrim does nothing.
    PopUpComposable(
        modifier = modifier,
        visible = visible,
    ) {
        // A fresh Modifier aligns the card to the bottom, inset 24dp at each side and 28dp from
        // the bottom.
        InformationCard(
            icon = iconRes,
            title = title,
            detailed = detailed,
            onClose = onClose,
            modifier =
                Modifier
                    .align(Alignment.BottomCenter)
                    .padding(start = 24.dp, end = 24.dp, bottom = 28.dp),
        )
    }
}

/**
 * Renders the pop-up as visible with the same filter string for title and detail, and a close
 * action that does nothing.
 */
@Composable
private fun Preview() {
    PopUpInformationCard(
        iconRes = R.drawable.ic_chevron_down,
        title = stringResource(R.string.dashboard_button_filter),
        detailed = stringResource(R.string.dashboard_button_filter),
        onClose = {},
        visible = true,
    )
}
