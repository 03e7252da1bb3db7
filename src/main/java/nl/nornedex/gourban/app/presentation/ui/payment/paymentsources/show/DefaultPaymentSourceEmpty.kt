/*
 * Draws the empty-state card for payment sources: an icon beside a title and subtitle, then an
 * outlined button with a plus icon that calls addPaymentMethodOnClick. Each of the three texts is
 * chosen by the same check on flow. The business strings are used when flow is BUSINESS, and the
 * wallet promo strings are used for WALLET or null. The function takes no list and makes no check
 * of its own, so whether this card appears instead of DefaultPaymentSource is decided wherever it
 * is called.
 */
package nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.show

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.theme.neutral90
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.PaymentSourceFlow

@Composable
fun DefaultPaymentSourceEmpty(
    addPaymentMethodOnClick: () -> Unit,
    flow: PaymentSourceFlow? = PaymentSourceFlow.WALLET,
) {
    // Padding is 24dp on all four sides, so this card's bottom margin is larger than the 16dp used
    // by DefaultPaymentSource.
    Column(
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(
                start = 24.dp,
                end = 24.dp,
                top = 24.dp,
                bottom = 24.dp
            )
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
            // A null contentDescription makes accessibility services skip the image, so the two
            // texts beside it carry the meaning on their own.
            Image(
                painter = painterResource(id = R.drawable.ic_pay_as_you_go),
                contentDescription = null
            )

            // This sets a horizontal gap between the icon and the text column. The Row centres
            // both vertically, so a subtitle that wraps to several lines stays level with the
            // icon.
            Spacer(modifier = Modifier.width(24.dp))

            Column(verticalArrangement = Arrangement.Top) {
                Text(
                    text = stringResource(
                        id = if (flow == PaymentSourceFlow.BUSINESS) {
                            R.string.business_owner_details_payment_source_title
                        } else {
                            R.string.wallet_section_payment_sources_promo_title
                        }
                    ),
                    style = typography.h2.copy(
                        color = neutral90
                    )
                )

                Spacer(modifier = Modifier.height(4.dp))

                Text(
                    text = stringResource(
                        id = if (flow == PaymentSourceFlow.BUSINESS) {
                            // The subtitle switches on the same condition, so the title and
                            // subtitle always come from the same set, either business or wallet
                            // promo.
                            R.string.business_owner_details_payment_source_empty_subtitle
                        } else {
                            R.string.wallet_section_payment_sources_promo_subtitle
                        }
                    ),
                    style = typography.body2
                )
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // This button is the medium outlined variant with a plus icon, while the filled card uses
        // the small variant without one. Its label follows the same flow check as the texts above.
        CustomButton.OutlinedMedium(
            onClick = addPaymentMethodOnClick,
            text = stringResource(
                id = if (flow == PaymentSourceFlow.BUSINESS) {
                    R.string.business_owner_details_payment_source_button_add
                } else {
                    R.string.wallet_section_payment_sources_promo_button_add_method
                }
            ),
            iconRes = R.drawable.ic_plus
        )
    }
}
