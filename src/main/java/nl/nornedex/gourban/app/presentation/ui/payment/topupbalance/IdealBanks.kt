/*
 * Shows a scrollable list for choosing a bank: a heading followed by one PaymentBankItem row for
 * each entry in banks. The paymentMethod string and the onClick callback go unchanged to every
 * row, and the row reports the chosen bank's id back through onClick.
 */
package nl.nornedex.gourban.app.presentation.ui.payment.topupbalance

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.bank.PaymentMethodBank
import nl.nornedex.gourban.app.presentation.theme.typography

@Composable
fun IdealBanks(
    banks: List<PaymentMethodBank>,
    onClick: (String) -> Unit,
    paymentMethod: String
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            // The heading is the first lazy item, so it scrolls away with the rows; with an empty
            // list only the heading appears.
            this.item {
                Text(
                    text = stringResource(id = R.string.buy_package_select_bank_header),
                    modifier = Modifier.padding(vertical = 0.dp, horizontal = 24.dp).padding( top = 24.dp, bottom = 16.dp),
                   style = typography.h1
                )
            }
            // The index is ignored and no key is given, so rows are tracked by their position in
            // banks.
            itemsIndexed(
                items = banks
            ) { _, paymentMethodBank ->
                PaymentBankItem(
                    paymentMethod = paymentMethod,
                    paymentMethodBank = paymentMethodBank,
                    onClick = onClick
                )
            }
        }
    }
}
