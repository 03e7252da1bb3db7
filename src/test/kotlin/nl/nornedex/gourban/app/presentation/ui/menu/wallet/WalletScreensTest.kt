package nl.nornedex.gourban.app.presentation.ui.menu.wallet

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.ui.menu.MenuActivity
import nl.nornedex.gourban.app.presentation.ui.payment.WalletTestBase
import org.junit.Rule
import org.junit.Test
import org.robolectric.annotation.Config

/** Job 63 on the screens: the wallet opened by its deep link, a refused top-up coming back. */
@Config(qualifiers = "w411dp-h891dp")
class WalletScreensTest : WalletTestBase() {
    @get:Rule val compose = createEmptyComposeRule()

    private fun shows(t: String) = compose.waitUntil(15_000) { compose.onAllNodesWithText(t).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun `63 wallet from its deep link shows the balance and the refused top-up`() {
        signIn()
        val link = app.getString(R.string.wallet_overview_deeplink) + "?packagePaymentType=TOP_UP_PACKAGE&packageValueRedirect=20&packagePaymentRedirect=false"
        val intent = Intent(app, MenuActivity::class.java).putExtra("DEEP_LINK_INTENT_ID", link)
        ActivityScenario.launch<MenuActivity>(intent).use {
            shows(app.getString(R.string.wallet_balance_title))
            shows(app.getString(R.string.wallet_popup_topup_failed_title))
        }
    }
}
