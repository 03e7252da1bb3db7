/*
 * Lists the three top-up payment methods, each pairing a drawable resource id for its icon with a
 * string resource id for its displayed name.
 */
package nl.nornedex.gourban.app.presentation.ui.payment.topupbalance

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import nl.nornedex.gourban.app.R

enum class TopUpBalanceMethod(
    @DrawableRes
    val icon: Int,
    @StringRes
    val title: Int
) {
    IDEAL(R.drawable.ic_ideal, R.string.buy_package_payment_method_section_other_sources_ideal),
    BANCONTACT(R.drawable.ic_bancontact, R.string.buy_package_payment_method_section_other_sources_bancontact),
    SOFORT(R.drawable.ic_sofort, R.string.buy_package_payment_method_section_other_sources_sofort)
}
