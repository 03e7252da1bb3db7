package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.data.repository.businessaccount.BusinessAccountRepository
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.join.JoinBusinessAccountScreen
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.join.JoinBusinessAccountViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.member.BusinessAccountsMemberScreen
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.member.BusinessAccountsMemberViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.owner.BusinessAccountOwnerScreen
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.owner.BusinessAccountOwnerViewModel
import nl.nornedex.gourban.app.presentation.ui.payment.WalletTestBase
import nl.nornedex.gourban.app.utils.SharedPreferencesUtil
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

/** The business screens on their own: the code rule, the member switch and leave dialog, the owner summary. */
class BusinessAccountScreensTest : WalletTestBase() {
    @get:Rule val compose = createComposeRule()

    private fun shows(text: String) = compose.waitUntil(15_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun `77 a code shorter than 6 characters shows the field error`() {
        signIn()
        val vm = JoinBusinessAccountViewModel(get())
        compose.setContent { JoinBusinessAccountScreen(NavController(app), vm) }
        vm.onOrganisationCode("ACME")
        compose.onNodeWithText(app.getString(R.string.business_join_organization_button)).performClick()
        shows(app.getString(R.string.business_join_organization_code_error))
    }

    @Test
    fun `79 member screen - organisation, business-ride switch, leave dialog`() {
        val member = signIn()
        io { get<BusinessAccountRepository>().joinBusinessGroupRequest("ACME2024") }
        signIn("+31612345678")
        io { get<BusinessAccountRepository>().run { acceptMemberRequest(getBusinessGroupMemberRequests(getManagedBusinessAccount()!!.id).first { it.phone == member }.requestId, getManagedBusinessAccount()!!.id) } }
        signIn(member)
        val prefs = get<SharedPreferencesUtil>()
        val vm = BusinessAccountsMemberViewModel(get(), prefs, get(), get())
        compose.setContent { BusinessAccountsMemberScreen(NavController(app), vm) }
        shows("Acme Logistics")
        compose.onNode(isToggleable()).performClick()
        compose.waitUntil(5_000) { prefs.drivingOnBusinessWallet }
        compose.onNode(hasContentDescription(app.getString(R.string.business_member_details_pop_up_leave_title))).performClick()
        assertTrue(vm.showLeaveOrganisationActionDialog.value)
        shows(app.getString(R.string.business_member_details_pop_up_leave_subtitle))
    }

    @Test
    fun `80 owner screen - organisation, employees and invite code`() {
        signIn("+31612345678")
        val vm = BusinessAccountOwnerViewModel(get(), get(), get(), get(), get(), fused, get(), null, null)
        compose.setContent { BusinessAccountOwnerScreen(vm, NavController(app)) }
        vm.onResume()
        shows("Acme Logistics")
        shows("ACME2024")
        shows(app.getString(R.string.business_owner_details_employees_title, vm.members.size).substringBefore("("))
    }
}
