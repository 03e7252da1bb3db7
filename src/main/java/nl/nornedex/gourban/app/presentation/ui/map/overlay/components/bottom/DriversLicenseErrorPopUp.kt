/*
 * Shows a warning card that slides down from the top of the screen when a driver's license
 * verification needs the user's attention. Each of the three handled verification states picks its
 * own title, subtitle and button label from string resources. The caller passes `visible` to drive
 * the slide animation, and passes callbacks for the verification action, the support-chat action
 * and closing the card.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.user.LicenseVerificationState
import nl.nornedex.gourban.app.presentation.components.animation.SlideDownAnimationComposable
import nl.nornedex.gourban.app.presentation.components.card.InformationCard
import nl.nornedex.gourban.app.presentation.theme.warning

/**
 * `state` may be null. Only REJECTED, RETRY and EXPIRED_LICENSE produce text, and the three `when`
 * blocks below must stay in step for those states.
 */
@Composable
fun DriversLicenseErrorPopUp(
    state: LicenseVerificationState?,
    onClose: () -> Unit,
    onStartChatClicked: () -> Unit,
    onStartVerificationClicked: () -> Unit,
    visible: Boolean,
) {
    SlideDownAnimationComposable(
        visible = visible,
    ) {
        // The fixed 24dp padding is applied first, outside the status-bar inset. The card
        // therefore sits 24dp below the status bar, not 24dp from the screen edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, top = 24.dp, end = 24.dp)
                .statusBarsPadding()
        ) {
            // A null state, or any state not listed, falls through to an empty string. For
            // example, null gives an empty title, subtitle and button label, yet the card still
            // renders with its callbacks wired.
            val text = when (state) {
                LicenseVerificationState.REJECTED -> stringResource(R.string.dashboard_message_license_verification_rejected_title)
                LicenseVerificationState.RETRY -> stringResource(R.string.dashboard_message_license_verification_retry_title)
                LicenseVerificationState.EXPIRED_LICENSE -> stringResource(R.string.dashboard_message_license_verification_expired_license_title)
                else -> ""
            }
            val subtext = when (state) {
                LicenseVerificationState.REJECTED -> stringResource(R.string.dashboard_message_license_verification_rejected_subtitle)
                LicenseVerificationState.RETRY -> stringResource(R.string.dashboard_message_license_verification_retry_subtitle)
                LicenseVerificationState.EXPIRED_LICENSE -> stringResource(R.string.dashboard_message_license_verification_expired_license_subtitle)
                else -> ""
            }
            // The button label changes per state, but the action is the same: it always calls
            // onStartVerificationClicked (see onAction below).
            val buttonText = when (state) {
                LicenseVerificationState.REJECTED -> stringResource(R.string.dashboard_message_license_verification_rejected_button)
                LicenseVerificationState.RETRY -> stringResource(R.string.dashboard_message_license_verification_retry_button)
                LicenseVerificationState.EXPIRED_LICENSE -> stringResource(R.string.dashboard_message_license_verification_expired_license_button)
                else -> ""
            }

            // Every state shares one icon, the warning background and the support-chat secondary
            // button. Only the three computed strings differ between states.
            InformationCard(
                icon = R.drawable.ic_warning,
                title = text,
                detailed = subtext,
                onClose = onClose,
                modifier = Modifier.align(Alignment.TopCenter),
                onAction = onStartVerificationClicked,
                actionText = buttonText,
                secondaryActionText = stringResource(R.string.button_support_chat),
                onSecondaryAction = onStartChatClicked,
                backgroundColor = warning
            )
        }
    }
}

@Preview
@Composable
private fun Preview() {
    // The preview shows the REJECTED texts with the card already visible.
    DriversLicenseErrorPopUp(LicenseVerificationState.REJECTED, {}, {}, {}, true)
}
