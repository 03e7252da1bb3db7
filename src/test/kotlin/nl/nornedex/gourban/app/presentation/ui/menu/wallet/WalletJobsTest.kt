/*
 * Checks three wallet rules directly on the ViewModels and paging sources, without going through
 * screens. Each test signs in first and builds a ViewModel or paging source from the injected
 * objects. It then waits on state flows with waitFor, or runs repository and paging calls off the
 * main thread through io. The position the ViewModels see is the point WalletTestBase sets before
 * every test.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet

import androidx.paging.PagingSource
import nl.nornedex.gourban.app.data.repository.voucher.VoucherRepository
import nl.nornedex.gourban.app.domain.model.LatLng
import nl.nornedex.gourban.app.domain.model.voucher.Voucher
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.balancetransations.VoucherPagingSource
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.packages.PackagesViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.ridepasses.history.RidePassesDataSource
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.subscriptions.history.SubscriptionDataSource
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.subscriptions.selection.MAX_BRANCH_DISTANCE_KM
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.subscriptions.selection.SubscriptionSelectionViewModel
import nl.nornedex.gourban.app.presentation.ui.payment.WalletTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the wallet jobs rest on; the jobs themselves run from the app's start in WalletAppJobsTest. */
class WalletJobsTest : WalletTestBase() {
    /**
     * Loads one page with a refresh request for key [page] (null for the first page), 50 items and
     * no placeholders. The cast makes the test fail with a ClassCastException if the source
     * answers with anything other than a page.
     */
    private fun <T : Any> load(source: PagingSource<Int, T>, page: Int?) =
        io { source.load(PagingSource.LoadParams.Refresh(page, 50, false)) } as PagingSource.LoadResult.Page<Int, T>

    @Test
    fun `64 new-balance preview adds the package's value, not its price`() {
        signIn()
        val packages = PackagesViewModel(get(), get(), fused)
        // Both the package list and the signed-in user load asynchronously, and the preview needs
        // both because it starts from the user's balance.
        waitFor("packages") { packages.packages.value.isNotEmpty() && packages.user.value != null }
        val start = packages.user.value!!.balances.first().totalValue
        packages.onPackageClicked(packages.packages.value.first { it.code == "TOPUP-50" })
        // The preview must equal the first balance's total plus 55.0 for TOPUP-50, so a total of
        // 10.0 becomes 65.0; the 0.001 tolerance absorbs floating-point rounding.
        assertEquals(start + 55.0, packages.newBalance.value!!, 0.001)
    }

    @Test
    fun `67 subscriptions of branches within reach only, cheapest first`() {
        signIn()
        val select = SubscriptionSelectionViewModel(get(), get(), fused)
        waitFor("subscriptions") { select.subscriptions.value.isNotEmpty() }
        // Only the two monthly subscriptions are listed, silver before gold, which is the
        // cheapest-first order.
        assertEquals(listOf("go-silver-monthly", "go-gold-monthly"), select.subscriptions.value.map { it.code })
        val amsterdam = LatLng(52.3702, 4.8952)
        // The distance is divided by 1000 to compare it with the kilometre limit, so this point
        // must lie within MAX_BRANCH_DISTANCE_KM of the user.
        assertTrue(amsterdam.distanceTo(LatLng(52.09, 5.12)) / 1000 < MAX_BRANCH_DISTANCE_KM)
        // Here the distance is truncated to an Int before the integer division by 1000, so it is
        // rounded down to whole kilometres before the comparison with the limit.
        assertFalse(amsterdam.distanceTo(LatLng(41.037, 28.985)).toInt() / 1000 < MAX_BRANCH_DISTANCE_KM)
    }

    @Test
    fun `66 70 71 history paging keys`() {
        signIn()
        // Redeeming a voucher with first argument 2 gives the voucher paging source one item to
        // return.
        io { get<VoucherRepository>().redeemVoucher(2, "WELCOME10") }
        val first = load(RidePassesDataSource(get()), null)
        // A refresh with no key gives a single page, with no key before it and none after it.
        assertNull(first.prevKey); assertNull(first.nextKey)
        // Loading key 1 gives prevKey 0, the page before it.
        assertEquals(0, load(RidePassesDataSource(get()), 1).prevKey)
        // The trailing lambda returns 2, the same number passed to redeemVoucher, and the page
        // holds just the redeemed voucher with a gross value of 10.0.
        assertEquals(listOf(10.0), load(VoucherPagingSource(get(), {}) { 2 }, null).data.map(Voucher::valueGross))
        // The signed-in user has no subscriptions, so the first subscription page is empty.
        assertEquals(0, load(SubscriptionDataSource(get()), null).data.size)
    }
}
