/*
 * Asks the user to confirm cancelling a subscription, showing the level icon and the date the
 * subscription stays valid until. A null subscription still renders, with no icon and a dash for
 * the date.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.overview.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import java.time.format.FormatStyle
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.subscription.Subscription
import nl.nornedex.gourban.app.domain.model.subscription.SubscriptionLevel
import nl.nornedex.gourban.app.presentation.components.dialog.PositiveActionButtonDialog
import nl.nornedex.gourban.app.utils.time.toFormattedDate

@Composable
fun CancelSubscriptionDialog(
    subscription: Subscription?,
    isVisible: Boolean,
    onClose: () -> Unit,
    onButtonPositive: () -> Unit,
) {
    // Uses the plain level icons, not the success variants. A missing subscription, missing
    // details or any other level gives null, so no icon is shown.
    val imageResource = when (subscription?.subscriptionDetails?.level) {
        SubscriptionLevel.SILVER -> R.drawable.ic_subscription_silver
        SubscriptionLevel.GOLD -> R.drawable.ic_subscription_gold
        SubscriptionLevel.PLATINUM -> R.drawable.ic_subscription_platinum
        else -> null
    }

    // onDismissRequest goes to onClose, so dismissing the dialog and closing it look the same to
    // the caller.
    PositiveActionButtonDialog(
        icon = imageResource,
        title = stringResource(R.string.wallet_popup_cancel_subscription_title),
        description = stringResource(
            R.string.wallet_popup_cancel_subscription_subtitle,
            subscription?.validUntil?.toFormattedDate(FormatStyle.MEDIUM) ?: "-"
        ),
        buttonText = R.string.button_confirm,
        openDialog = isVisible,
        onClose = onClose,
        onButtonPositive = onButtonPositive,
        onDismissRequest = onClose
    )
}
