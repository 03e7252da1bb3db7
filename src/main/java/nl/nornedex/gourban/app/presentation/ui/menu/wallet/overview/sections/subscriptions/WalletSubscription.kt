/*
 * Renders one subscription as a bordered full-width card in the wallet, with icon, title,
 * subtitle, text colour and trailing action all derived from the subscription. The auto-renewal
 * state decides three things together: the subtitle wording, whether the subtitle is neutral or
 * warning-coloured, and which button is shown. An active subscription gets a small clear icon that
 * passes the subscription code to the cancel callback. An inactive one gets an outlined reactivate
 * button that passes the code to the reactivate callback.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.overview.sections.subscriptions

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.subscription.AutoRenewalState
import nl.nornedex.gourban.app.domain.model.subscription.Subscription
import nl.nornedex.gourban.app.domain.model.subscription.SubscriptionLevel
import nl.nornedex.gourban.app.domain.model.subscription.getDiscountTextForListItem
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.components.card.IconTextFullWidthCardWithBorder
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.theme.zonesNoParking
import nl.nornedex.gourban.app.utils.time.toFormattedDate

@Composable
fun WalletSubscription(
    subscription: Subscription,
    onClickCancelSubscription: (String) -> Unit,
    onClickReactivateSubscription: (String) -> Unit,
) {
    // UNKNOWN level yields null here, so the card falls back to the generic ic_subscription
    // drawable below instead of the level's own icon.
    val icon = if (subscription.subscriptionDetails.level == SubscriptionLevel.UNKNOWN) null else subscription.subscriptionDetails.level.icon
    // A null description falls back to the subscription code, so the title is never null.
    val title = subscription.subscriptionDetails.description ?: subscription.subscriptionDetails.code
    val expirationDate = subscription.validUntil.toFormattedDate()
    // Every branch formats the same validUntil date. Any state other than ACTIVE or FAILED,
    // INACTIVE included, uses the "ends on" wording.
    val subtitle =
        when (subscription.autoRenewal) {
            AutoRenewalState.ACTIVE -> stringResource(R.string.wallet_section_subscription_next_payment_subtitle, expirationDate)
            AutoRenewalState.FAILED -> stringResource(R.string.wallet_section_subscription_payment_failed_subtitle, expirationDate)
            else -> stringResource(R.string.wallet_section_subscription_ends_on_subtitle, expirationDate)
        }

    // The card's own onClick is empty, so only the trailing buttons react to taps. The subtitle is
    // neutral70 only for ACTIVE and zonesNoParking for every other state.
    IconTextFullWidthCardWithBorder(
        icon = icon ?: R.drawable.ic_subscription,
        title = title,
        subtitle = subtitle,
        textPrefix = subscription.subscriptionDetails.getDiscountTextForListItem(inWallet = true),
        style = typography.body2.copy(
            color = if (subscription.autoRenewal == AutoRenewalState.ACTIVE) neutral70 else zonesNoParking,
        ),
        onClick = {},
    ) {
        // Both callbacks receive subscriptionDetails.code, not the title. FAILED and any other
        // state fall through to Unit and show no button.
        when (subscription.autoRenewal) {
            AutoRenewalState.ACTIVE ->
                SubscriptionActiveButton(
                    onClick = { onClickCancelSubscription.invoke(subscription.subscriptionDetails.code) },
                )

            AutoRenewalState.INACTIVE ->
                SubscriptionInactiveButton(
                    onClick = {
                        onClickReactivateSubscription.invoke(subscription.subscriptionDetails.code)
                    },
                )

            else -> Unit
        }
    }
}

@Composable
private fun SubscriptionActiveButton(onClick: () -> Unit) {
    // The button is sized 24dp, and the icon has no content description.
    IconButton(
        onClick = onClick,
        modifier = Modifier.size(24.dp),
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_clear),
            contentDescription = null,
            tint = neutral70,
        )
    }
}

@Composable
private fun SubscriptionInactiveButton(onClick: () -> Unit) {
    CustomButton.OutlinedSmall(
        onClick = onClick,
        text = stringResource(R.string.wallet_section_subscription_reactivate_button),
    )
}
