/*
 * Offers the voucher screen's only navigation action, which opens a web view at a URL through the
 * account graph's global action.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.voucher

import androidx.navigation.NavDirections
import nl.nornedex.gourban.app.AccountNavGraphDirections

class VoucherFragmentDirections private constructor() {
    companion object {
        fun actionGlobalWebViewFragment(
            url: String,
        ): NavDirections = AccountNavGraphDirections.actionGlobalWebViewFragment(url)
    }
}
