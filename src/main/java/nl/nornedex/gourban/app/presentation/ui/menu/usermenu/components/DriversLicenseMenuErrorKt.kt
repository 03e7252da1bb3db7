/*
 * Shows a bordered warning card for a driver's license verification problem. The card stacks a
 * title with a warning icon, an explanatory text and a row of two buttons. The title, text and
 * first button label are each chosen from the same three LicenseVerificationState cases. The two
 * click lambdas are only passed through to the buttons.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.usermenu.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.user.LicenseVerificationState
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.components.title.IconTitle
import nl.nornedex.gourban.app.presentation.theme.Neutral70
import nl.nornedex.gourban.app.presentation.theme.Typography
import nl.nornedex.gourban.app.presentation.theme.Warning
import nl.nornedex.gourban.app.presentation.theme.ZonesNoParking

/**
 * A null license, or any state other than REJECTED, RETRY and EXPIRED_LICENSE, still draws the
 * card and both buttons, but with empty title, text and first button label.
 */
@Composable
fun DriversLicenseMenuError(
    license: LicenseVerificationState?,
    onStartChatClicked: () -> Unit,
    onStartVerificationClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Fixed card styling: a 1dp stroke, 8dp corner radius and 16dp inner padding.
    val strokeColor = ZonesNoParking
    val backgroundColor = Warning
    val borderRoundness = 8.dp
    val edgePadding = 16.dp

    // Padding comes last in the chain, so the content is inset by 16dp while the border and
    // background cover the whole card.
    Column(
        modifier = modifier
            .border(BorderStroke(1.dp, strokeColor), RoundedCornerShape(borderRoundness))
            .background(backgroundColor)
            .padding(edgePadding),
        verticalArrangement = Arrangement.Top,
    ) {
        // Each of the three known states maps to its own title resource, and the else branch
        // covers both null and any other state.
        val title = when (license) {
            LicenseVerificationState.REJECTED -> stringResource(R.string.menu_license_verification_rejected_title)
            LicenseVerificationState.RETRY -> stringResource(R.string.menu_license_verification_retry_title)
            LicenseVerificationState.EXPIRED_LICENSE -> stringResource(R.string.menu_license_verification_expired_license_title)
            else -> ""
        }

        IconTitle(title, R.drawable.ic_warning)

        Spacer(modifier = Modifier.height(8.dp))

        // The explanation follows the same state mapping as the title.
        val explanation = when (license) {
            LicenseVerificationState.REJECTED -> stringResource(R.string.menu_license_verification_rejected_subtitle)
            LicenseVerificationState.RETRY -> stringResource(R.string.menu_license_verification_retry_subtitle)
            LicenseVerificationState.EXPIRED_LICENSE -> stringResource(R.string.menu_license_verification_expired_license_subtitle)
            else -> ""
        }

        Text(
            text = explanation,
            style = Typography.body2.copy(
                color = Neutral70
            )
        )

        Spacer(modifier = Modifier.height(8.dp))

        Row(
            horizontalArrangement = Arrangement.Start,
        ) {
            // Only this button's label depends on the state; the chat button always uses the same
            // support text.
            val buttonText = when (license) {
                LicenseVerificationState.REJECTED -> stringResource(R.string.menu_license_verification_rejected_button)
                LicenseVerificationState.RETRY -> stringResource(R.string.menu_license_verification_retry_button)
                LicenseVerificationState.EXPIRED_LICENSE -> stringResource(R.string.menu_license_verification_expired_license_button)
                else -> ""
            }

            // Weights 2 and 1 share the width left after the 8dp spacer. For example, a 308dp row
            // leaves 300dp, giving 200dp to this button and 100dp to the chat button.
            CustomButton.SecondarySmall(
                onClick = onStartVerificationClicked,
                text = buttonText,
                modifier = Modifier.weight(2f)
            )

            Spacer(modifier = Modifier.width(8.dp))

            CustomButton.SecondarySmall(
                onClick = onStartChatClicked,
                text = stringResource(R.string.button_support_chat),
                modifier = Modifier.weight(1f)
            )
        }
    }
}

/**
 * Renders the card in the REJECTED state with empty click handlers.
 */
@Preview
@Composable
private fun Preview() {
    DriversLicenseMenuError(
        license = LicenseVerificationState.REJECTED,
        onStartChatClicked = {},
        onStartVerificationClicked = {},
    )
}
