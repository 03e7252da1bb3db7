/*
 * Checks that a signed-out launch reaches the map's welcome title and that tapping Login brings
 * the authentication screen to the top; the host is closed after each test.
 */
package nl.nornedex.gourban.app.testutil

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.ui.authentication.AuthenticationActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppHost.server
        }
    }

    private val host = AppHost()

    @After
    fun close() = host.close()

    @Test
    fun `a signed-out start shows the map's welcome card, and Login opens authentication`() {
        host.launch()
        // The screen dump is the failure message, so a failed wait shows what was on screen.
        assertTrue(host.screen(), host.waitFor(host.app.getString(R.string.map_welcome_title)))
        host.tap(host.app.getString(R.string.button_login))
        assertTrue(host.screen(), host.top is AuthenticationActivity)
    }
}
