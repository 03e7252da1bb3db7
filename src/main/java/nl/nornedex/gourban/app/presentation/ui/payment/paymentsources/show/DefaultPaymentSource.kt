/*
 * Draws a white card with the payment source section: a header row, then at most one saved payment
 * source. The header title depends on the flow, and the manage button hands its click to
 * addPaymentMethodOnClick. Only the first entry of paymentSources is ever considered. The function
 * holds no state, and everything it shows comes from its parameters.
 */
package nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.show

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.paymentsource.PaymentSource
import nl.nornedex.gourban.app.domain.model.paymentsource.PaymentSourceType
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.theme.neutral90
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.PaymentSourceFlow
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.manage.components.PaymentSourceItem

@Composable
fun DefaultPaymentSource(
    addPaymentMethodOnClick: () -> Unit,
    paymentSources: List<PaymentSource>,
    flow: PaymentSourceFlow? = PaymentSourceFlow.WALLET,
    hidePayPal: Boolean
) {
    Column(
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(
                start = 24.dp,
                top = 24.dp,
                end = 24.dp,
                bottom = 16.dp
            )
    ) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(
                text = stringResource(
                    id = if (flow == PaymentSourceFlow.BUSINESS) {
                        R.string.business_owner_details_payment_source_title
                    } else {
                        R.string.wallet_section_payment_sources_title
                    }
                ),
                style = typography.h2.copy(
                    color = neutral90
                )
            )

            Spacer(modifier = Modifier.height(4.dp))

            // The label is always the manage text whatever the flow, even though the click goes to
            // the callback named for adding a method.
            CustomButton.OutlinedSmall(
                onClick = addPaymentMethodOnClick,
                text = stringResource(id = R.string.wallet_section_payment_sources_button_manage),
            )
        }

        Spacer(modifier = Modifier.height(24.dp))

        Column(verticalArrangement = Arrangement.Top) {
            // An empty list gives null here, so only the header is drawn. Later entries are never
            // used as a fallback. For example, with [PayPal, card] and hidePayPal true, no item
            // appears at all, not the card.
            val source = paymentSources.firstOrNull()
            // A source is hidden only when both conditions hold. A PayPal source still shows when
            // hidePayPal is false, and any other type shows regardless of the flag.
            if (source != null && !(source.type == PaymentSourceType.PAYPAL && hidePayPal)) {
                PaymentSourceItem(source)
            }
        }
    }
}
