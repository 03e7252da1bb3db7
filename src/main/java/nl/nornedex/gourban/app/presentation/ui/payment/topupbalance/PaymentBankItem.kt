/*
 * Draws one tappable bank row with a logo loaded from a URL, the bank name and a chevron, followed
 * by a thin divider. A tap anywhere in the row calls onClick with the bank's id, and that id
 * together with paymentMethod also fills in the logo URL.
 */
package nl.nornedex.gourban.app.presentation.ui.payment.topupbalance

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.bank.PaymentMethodBank
import nl.nornedex.gourban.app.presentation.theme.neutral5
import nl.nornedex.gourban.app.presentation.theme.neutral90
import nl.nornedex.gourban.app.presentation.theme.textFieldOutline
import nl.nornedex.gourban.app.presentation.theme.typography

@Composable
fun PaymentBankItem(
    paymentMethod: String,
    paymentMethodBank: PaymentMethodBank,
    onClick: (String) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = { onClick(paymentMethodBank.id) }).height(56.dp)
            .padding( horizontal = 24.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The bank_image_url string resource is formatted with paymentMethod and the bank id as
        // its arguments, and Coil shows the card placeholder drawable until that image loads.
        AsyncImage(
            model = stringResource(id = R.string.bank_image_url, paymentMethod, paymentMethodBank.id),
            placeholder = painterResource(id = R.drawable.ic_placeholder_creditcard),
            modifier = Modifier.border(1.dp, neutral5, RoundedCornerShape(4.dp)).size(24.dp)
            ,
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(16.dp))
        Text(
            text = paymentMethodBank.name,
            style = typography.body1.copy(color = neutral90)
        )
        // The weighted spacer takes all leftover width, which keeps the chevron at the right edge
        // however long the name is.
        Spacer(modifier = Modifier.weight(1f))

        Image(
            painter = painterResource(
                id = R.drawable.ic_chevron_right
            ),
            contentDescription = null
        )
    }
    // The divider is emitted after the Row, not inside it, so it lies outside the tappable area;
    // its 24dp side padding matches the row's inset.
    androidx.compose.material.Divider(
        color = textFieldOutline,
        modifier = Modifier
            .padding(vertical = 0.dp, horizontal = 24.dp),
        thickness = 1.dp,
        startIndent = 0.dp
    )
}
