/*
 * Renders every TopUpBalanceMethod entry as a tappable payment row in a full-width column. Tapping
 * a row passes the lowercased text of that entry's localized title to the caller's callback.
 */
package nl.nornedex.gourban.app.presentation.ui.payment.topupbalance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.presentation.theme.dividerColor
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.paymentmethods.PaymentListItem

@Composable
fun TopUpBalanceMethods(
    onTopUpBalanceMethodSelected: (String) -> Unit
) {
    // Rows appear in the enum's declaration order.
    val methods = TopUpBalanceMethod.values()

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
        methods.forEach { method ->
            // The selected method is reported by its lowercased title
            val methodName = stringResource(method.title).lowercase()
            // Icon and label come from the same entry, so each row always matches the name it
            // reports.
            PaymentListItem(
                drawableRes = method.icon,
                textRes = method.title,
                onClick = {
                    onTopUpBalanceMethodSelected(methodName)
                }
            )
            // A divider follows every row, the last one included, inset 24dp on each side.
            Divider(
                color = dividerColor,
                modifier = Modifier.padding(horizontal = 24.dp),
            )
        }
    }
}

@Composable
private fun Preview() {
    TopUpBalanceMethods(onTopUpBalanceMethodSelected = {})
}
