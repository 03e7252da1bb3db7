/*
 * Asks the user to confirm reactivating a subscription, showing the level's success icon and the
 * plan price with its currency. A null subscription still renders, with no icon and a dash for the
 * price.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.overview.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.subscription.Subscription
import nl.nornedex.gourban.app.domain.model.subscription.SubscriptionLevel
import nl.nornedex.gourban.app.presentation.components.dialog.PositiveActionButtonDialog
import nl.nornedex.gourban.app.utils.formatPrice

@Composable
fun ReactivateSubscriptionDialog(
    subscription: Subscription?,
    isVisible: Boolean,
    onClose: () -> Unit,
    onButtonPositive: () -> Unit,
) {
    // Any level other than the three listed, or a missing subscription or missing details, leaves
    // the dialog without an icon.
    val imageResource = when (subscription?.subscriptionDetails?.level) {
        SubscriptionLevel.SILVER -> R.drawable.ic_subscription_silver_success
        SubscriptionLevel.GOLD -> R.drawable.ic_subscription_gold_success
        SubscriptionLevel.PLATINUM -> R.drawable.ic_subscription_platinum_success
        else -> null
    }

    PositiveActionButtonDialog(
        icon = imageResource,
        title = stringResource(R.string.wallet_popup_reactivate_subscription_title),
        description = stringResource(
            R.string.wallet_popup_reactivate_subscription_subtitle,
            subscription?.subscriptionDetails?.let { it.price.formatPrice(it.currency) } ?: "-"
        ),
        buttonText = R.string.button_confirm,
        openDialog = isVisible,
        onClose = onClose,
        onButtonPositive = onButtonPositive,
        onDismissRequest = onClose
    )
}
