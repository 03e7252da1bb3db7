/*
 * Shows the success dialog after a subscription is bought. It picks a success icon for the
 * subscription's level and fills the message with the subscription's description, or with its code
 * when there is none.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.overview.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.subscription.SubscriptionDetails
import nl.nornedex.gourban.app.domain.model.subscription.SubscriptionLevel
import nl.nornedex.gourban.app.presentation.components.dialog.PositiveActionButtonDialog

@Composable
fun AddSubscriptionSuccessDialog(
    subscriptionDetails: SubscriptionDetails?,
    isVisible: Boolean,
    onClose: () -> Unit,
    onButtonPositive: () -> Unit,
) {
    // When details are null, nothing is composed at all, even if isVisible is true.
    if (subscriptionDetails == null) return
    // The when has no else branch, so it must cover every SubscriptionLevel, and a new level needs
    // its own branch here. UNKNOWN gets no icon.
    val imageResource = when (subscriptionDetails.level) {
        SubscriptionLevel.SILVER -> R.drawable.ic_subscription_silver_success
        SubscriptionLevel.GOLD -> R.drawable.ic_subscription_gold_success
        SubscriptionLevel.PLATINUM -> R.drawable.ic_subscription_platinum_success
        SubscriptionLevel.UNKNOWN -> null
    }

    PositiveActionButtonDialog(
        icon = imageResource,
        title = stringResource(R.string.wallet_popup_buy_subscription_success_title),
        description = stringResource(
            R.string.wallet_popup_buy_subscription_success_message,
            if (subscriptionDetails.description != null)
                subscriptionDetails.description
            else
                subscriptionDetails.code
        ),
        buttonText = R.string.button_close,
        openDialog = isVisible,
        onClose = onClose,
        onButtonPositive = onButtonPositive
    )
}
