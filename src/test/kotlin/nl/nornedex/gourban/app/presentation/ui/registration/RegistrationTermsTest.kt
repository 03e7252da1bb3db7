package nl.nornedex.gourban.app.presentation.ui.registration

import nl.nornedex.gourban.app.presentation.ui.terns.TermsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 13: the registration terms page. */
class RegistrationTermsTest : RegistrationTestBase() {
    @Test
    fun `13 terms - both boxes needed, acceptance reaches the server`() {
        signIn()
        val ch = chapters()
        val vm = TermsViewModel(get(), get(), get(), fused, null)
        val next = vm.navigateToNextPageEvent.counter()
        waitFor("terms") { vm.termsAndConditions.value != null }
        vm.onTermsCheckedChange(true)
        vm.onClickContinue()
        waitFor("error") { vm.showTermsNotAcceptedError.value }
        vm.onPrivacyPolicyCheckedChange(true)
        vm.onClickContinue()
        waitFor("accepted") { next[0] == 1 }
        ch.onTermsAccepted()
        assertTrue(prefs.registrationTermsAccepted)
        assertEquals(true, serverUser().customProperties?.acceptTermsAndConditions)
    }
}
