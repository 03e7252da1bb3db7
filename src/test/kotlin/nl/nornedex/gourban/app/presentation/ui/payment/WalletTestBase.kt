/*
 * Gives the wallet and payment tests a backend test whose device reports a fine location at fixed
 * coordinates, plus helpers that wait while running the main looper. Robolectric runs posted
 * main-thread work only when the looper is idled. For that reason waitFor idles the looper between
 * checks, and io waits through waitFor instead of blocking. cardForm builds the add-card ViewModel
 * with every field already filled in.
 */
package nl.nornedex.gourban.app.presentation.ui.payment

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.PaymentSourceFlow
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.add.creditcard.AddPaymentSourceCreditCardViewModel
import nl.nornedex.gourban.app.testutil.BackendTest
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Shared set-up of the payment and wallet job tests: a signed-in user in Amsterdam. */
abstract class WalletTestBase : BackendTest() {
    protected val app get() = RuntimeEnvironment.getApplication()
    protected val fused get() = LocationServices.getFusedLocationProviderClient(app)

    @Before
    fun inAmsterdam() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Location permission is granted first, and then the GPS provider reports 52.3702, 4.8952,
        // the same point the subscription test measures from.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.3702; longitude = 4.8952; time = System.currentTimeMillis() }
        )
    }

    protected fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!cond()) {
            // Once 15 s have passed, check throws an IllegalStateException naming [what].
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    protected fun <T> io(block: suspend () -> T): T {
        // The block runs on the IO pool while this thread keeps idling the main looper, so
        // main-thread work the block waits for can still run. await then returns the result or
        // rethrows the block's exception.
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        waitFor("io") { job.isCompleted }
        return runBlocking { job.await() }
    }

    protected fun cardForm(
        flow: PaymentSourceFlow = PaymentSourceFlow.WALLET, businessAccountId: Int? = null,
        holder: String = "Jan Jansen", number: String = "4111111111111111", expiry: String = "0330", cvc: String = "737"
    ) = AddPaymentSourceCreditCardViewModel(get(), flow, get(), "gourban://app/wallet_overview", businessAccountId).apply {
        // Every setter runs in field order, so a test can pass one bad value and keep valid
        // defaults for the rest.
        onAccountHolderValueChanged(holder); onCardNumberValueChanged(number); onExpiryDateValueChanged(expiry); onSecurityCodeChanged(cvc)
    }
}
