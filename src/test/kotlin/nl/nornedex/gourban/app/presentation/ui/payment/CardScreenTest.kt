package nl.nornedex.gourban.app.presentation.ui.payment

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.PaymentSourceFlow
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.add.creditcard.AddPaymentSourceCreditCardActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.annotation.Config

/** Job 61 on the card screen: the activity as the selection screen starts it, an empty form refused. */
@Config(qualifiers = "w411dp-h891dp")
class CardScreenTest : WalletTestBase() {
    @get:Rule val compose = createEmptyComposeRule()

    private fun shows(id: Int) = app.getString(id).let { t -> compose.waitUntil(15_000) { compose.onAllNodesWithText(t).fetchSemanticsNodes().isNotEmpty() } }

    @Test
    fun `61 card screen refuses an empty form`() {
        signIn()
        val intent = Intent(app, AddPaymentSourceCreditCardActivity::class.java)
            .putExtra("payment_source_flow_intent_id", PaymentSourceFlow.WALLET)
            .putExtra("ORIGIN_FRAGMENT_INTENT_ID", "gourban://app/wallet_overview")
        ActivityScenario.launchActivityForResult<AddPaymentSourceCreditCardActivity>(intent).use {
            shows(R.string.add_payment_source_credit_card_header_title)
            compose.onNodeWithText(app.getString(R.string.button_continue)).performClick()
            shows(R.string.field_credit_card_account_holder_error_empty)
            shows(R.string.field_credit_card_card_number_error_empty)
            assertTrue(io { get<UserRepository>().getPaymentSources() }.isEmpty())
        }
    }
}
