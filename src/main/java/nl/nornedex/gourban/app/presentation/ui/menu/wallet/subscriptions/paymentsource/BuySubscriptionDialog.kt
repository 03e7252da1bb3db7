/*
 * Shows the confirmation dialog for buying a subscription. The icon, title and price message all
 * come from one SubscriptionDetails, while visibility and both callbacks pass straight through to
 * PositiveActionButtonDialog.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.subscriptions.paymentsource

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.subscription.SubscriptionDetails
import nl.nornedex.gourban.app.presentation.components.dialog.PositiveActionButtonDialog
import nl.nornedex.gourban.app.utils.formatPrice

@Composable
fun BuySubscriptionDialog(
    visible: Boolean,
    onClose: () -> Unit,
    onButtonPositive: () -> Unit,
    subscriptionDetails: SubscriptionDetails
) {
    PositiveActionButtonDialog(
        icon = subscriptionDetails.level.icon,
        title = subscriptionDetails.description ?: subscriptionDetails.code,
        description = stringResource(
            R.string.subscription_popup_buy_subscription_confirmation_message,
            subscriptionDetails.price.formatPrice(subscriptionDetails.currency)
        ),
        openDialog = visible,
        onClose = onClose,
        onButtonPositive = onButtonPositive,
        buttonText = R.string.button_confirm
    )
}
