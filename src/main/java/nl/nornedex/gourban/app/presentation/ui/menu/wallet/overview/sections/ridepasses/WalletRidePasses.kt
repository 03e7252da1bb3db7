/*
 * Draws one bordered card per voucher in the given order, with an 8dp gap after each one, the last
 * included. A tap calls viewModel.showVoucher.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.overview.sections.ridepasses

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.domain.model.voucher.Voucher
import nl.nornedex.gourban.app.presentation.components.card.IconTextFullWidthCardWithBorder
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.overview.WalletOverviewViewModel

/** The active ride passes; a tap shows the pass details. */
@Composable
fun WalletRidePasses(viewModel: WalletOverviewViewModel, ridePasses: List<Voucher>) {
    // The context is read once here and used to format each pass's validity dates.
    val context = LocalContext.current
    Column {
        // Titles fall back from name to voucherableCode to an empty string, and the subtitle is
        // the validity period text.
        ridePasses.forEach { voucher ->
            IconTextFullWidthCardWithBorder(
                icon = voucher.icon,
                title = voucher.name ?: voucher.voucherableCode ?: "",
                textPrefix = null,
                subtitle = voucher.getDateFromUntilText(context),
                onClick = { viewModel.showVoucher(voucher) }
            )
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}
