/*
 * Signs in and checks the voucher, package, subscription, payment source and bank listings from
 * the BackendTest server in a single pass.
 */
package nl.nornedex.gourban.app.data

import kotlinx.coroutines.runBlocking
import nl.nornedex.gourban.app.data.repository.adyen.AdyenRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.data.repository.voucher.VoucherRepository
import nl.nornedex.gourban.app.testutil.BackendTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class WalletDataTest : BackendTest() {

    @Test
    fun `vouchers, packages, subscriptions and banks`() = runBlocking {
        signIn()
        val vouchers = get<VoucherRepository>()
        assertEquals(10.0, vouchers.redeemVoucher(2, "WELCOME10").valueGross)
        // The paginated list now holds one voucher, the one just redeemed.
        assertEquals(1, vouchers.getVouchersPaginated(2, 10, 0).second.size)
        val users = get<UserRepository>()
        assertTrue(users.getPackages(2).isNotEmpty())
        assertTrue(users.getAvailableSubscriptions().isNotEmpty())
        // A new user has no payment sources.
        assertTrue(users.getPaymentSources().isEmpty())
        assertEquals(3, get<AdyenRepository>().getBanks("ideal").size)
    }
}
