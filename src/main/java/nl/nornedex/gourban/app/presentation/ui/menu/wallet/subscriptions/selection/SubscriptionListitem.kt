/*
 * Draws one selectable card for a subscription option in a selection list. The caller owns the
 * selection state: it passes whether this item is selected and gets taps through onClick, and the
 * card only reflects that state. Inside, a header row shows the level icon and the name, followed
 * by the price per period and a bulleted list made of an optional discount line and two fixed
 * extra lines.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.subscriptions.selection

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.subscription.SubscriptionDetails
import nl.nornedex.gourban.app.domain.model.subscription.SubscriptionLevel
import nl.nornedex.gourban.app.domain.model.subscription.getDiscountTextForListItem
import nl.nornedex.gourban.app.domain.model.subscription.getPricePerPeriod
import nl.nornedex.gourban.app.presentation.components.card.CheckableCard
import nl.nornedex.gourban.app.presentation.components.text.BulletedText
import nl.nornedex.gourban.app.presentation.theme.neutral30
import nl.nornedex.gourban.app.presentation.theme.typography

@Composable
fun SubscriptionListItem(
    subscriptionDetails: SubscriptionDetails,
    selected: Boolean,
    onClick: () -> Unit
) {
    CheckableCard(
        checked = selected,
        onClick = onClick
    ) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)) {
            Row(modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically) {
                // The icon and its 8.dp gap are skipped together for the UNKNOWN level, so the
                // name then starts at the left edge with no empty space before it.
                if (subscriptionDetails.level != SubscriptionLevel.UNKNOWN) {
                    Image(
                        painter = painterResource(subscriptionDetails.level.icon),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                }
                // Falls back to the subscription code when no description is set, so a row without
                // a description still shows its code as the title.
                Text(
                    text = subscriptionDetails.description ?: subscriptionDetails.code,
                    style = typography.h2
                )
            }
            Text(
                text = subscriptionDetails.getPricePerPeriod(),
                style = typography.body2.copy(neutral30, fontWeight = FontWeight.Bold)
            )
            Spacer(Modifier.height(8.dp))
            // The discount bullet appears only when getDiscountTextForListItem returns non-null
            // text; its 4.dp spacer is inside the let, so no extra gap is left when there is no
            // discount.
            subscriptionDetails.getDiscountTextForListItem(false)?.let { discountText ->
                BulletedText(discountText)
                Spacer(modifier = Modifier.height(4.dp))
            }
            BulletedText(
                text = stringResource(id = R.string.subscription_extra_line_1)
            )
            Spacer(modifier = Modifier.height(4.dp))
            BulletedText(
                text = stringResource(id = R.string.subscription_extra_line_2)
            )
        }
    }
}
