package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount

import nl.nornedex.gourban.app.data.repository.businessaccount.BusinessAccountRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.domain.model.businessaccount.BusinessAccountState
import nl.nornedex.gourban.app.domain.model.businessaccount.ManagedBusinessAccount
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.create.CreateBusinessAccountViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.join.JoinBusinessAccountViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.member.BusinessAccountsMemberViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.owner.BusinessAccountOwnerViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.owner.employees.BusinessEmployeesFragmentArgs
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.owner.employees.BusinessEmployeesViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.requestactive.BusinessAccountRequestActiveViewModel
import nl.nornedex.gourban.app.presentation.ui.payment.WalletTestBase
import nl.nornedex.gourban.app.utils.FieldValidationState
import nl.nornedex.gourban.app.utils.FieldValidationState.EMPTY
import nl.nornedex.gourban.app.utils.FieldValidationState.INVALID
import nl.nornedex.gourban.app.utils.FieldValidationState.VALID
import nl.nornedex.gourban.app.utils.SharedPreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 75-81 (business accounts) through their ViewModels against the backend stand-in. */
class BusinessAccountJobsTest : WalletTestBase() {
    private val repo get() = get<BusinessAccountRepository>()
    private fun state() = io { repo.getBusinessAccountState() }

    /** A fresh owner with a fresh organisation; the owner stays signed in. */
    private fun newOrganisation(): Pair<String, ManagedBusinessAccount> {
        val owner = signIn()
        val n = owner.takeLast(8)
        return owner to io { repo.createManagedBusinessGroup("Utrecht", "org$n@example.org", "Org $n", "3511 AB", "Oudegracht 1", "NL00$n") }
    }

    /** A new user who asked to join [code]; stays signed in. */
    private fun requestToJoin(code: String): String {
        val phone = signIn()
        val vm = JoinBusinessAccountViewModel(get())
        vm.onOrganisationCode(code)
        vm.validateOrganisationCode()
        waitFor("request sent") { vm.requestSubmitted.value || vm.errorVisible.value }
        assertTrue(vm.requestSubmitted.value)
        return phone
    }

    private fun employees(groupId: Int) = BusinessEmployeesViewModel(BusinessEmployeesFragmentArgs(groupId), get()).also { vm ->
        waitFor("employees") { !vm.isLoading.value && vm.members.isNotEmpty() }
    }

    private fun createForm() = CreateBusinessAccountViewModel(get(), get(), fused).also { vm ->
        waitFor("billable branch") { vm.isDutchBillableBranch.value }
    }

    private fun CreateBusinessAccountViewModel.fillDetails(kvk: String) {
        onKvkNumber(kvk); onBtwNumber("NL001122334B01"); onZipCode("1012 AB"); onHouseNumber("2"); onAddress("Dam"); onCity("Amsterdam")
    }

    @Test
    fun `75 business row state - none, request active, joined, managed`() {
        signIn()
        assertEquals(BusinessAccountState.NONE, state())
        val (owner, org) = newOrganisation()
        assertEquals(BusinessAccountState.MANAGED, state())
        val member = requestToJoin(org.code!!)
        assertEquals(BusinessAccountState.REQUEST_ACTIVE, state())
        signIn(owner)
        val vm = employees(org.id)
        vm.acceptRequest.value = vm.memberRequests.single()
        vm.onAcceptRequestConfirmed()
        waitFor("accepted") { vm.members.size == 2 && !vm.isLoading.value }
        signIn(member)
        assertEquals(BusinessAccountState.JOINED, state())
    }

    @Test
    fun `76 create an organisation in three chapters with the KvK check`() {
        signIn()
        val vm = createForm()
        vm.onOrganisationName("Fietskoeriers BV"); vm.onEmail("fiets${System.nanoTime()}@example.org")
        vm.validateOrganisation()
        assertEquals(1, vm.currentPage.value)
        vm.fillDetails("71234567")
        vm.validateOrganisationDetails()
        waitFor("created") { vm.currentPage.value == 2 || vm.errorVisible.value }
        assertEquals("Fietskoeriers BV", vm.managedBusinessAccount.value?.name)
        vm.navigateToNextPage()
        assertTrue(vm.navigateToNextFragment.value)
        assertEquals(BusinessAccountState.MANAGED, state())
    }

    @Test
    fun `76 rules - name, e-mail, KvK number and empty detail fields`() {
        signIn()
        val vm = createForm()
        vm.validateOrganisation()
        assertEquals(EMPTY, vm.organisationFieldValidationState.value)
        assertFalse(vm.emailFieldValidationState.value == VALID)
        vm.onOrganisationName("X"); vm.onEmail("no-email")
        vm.validateOrganisation()
        assertEquals(INVALID, vm.emailFieldValidationState.value)
        assertEquals(0, vm.currentPage.value)
        vm.validateOrganisationDetails()
        waitFor("kvk empty") { vm.kvkNumberValidationState.value == EMPTY }
        vm.onKvkNumber("99999999")
        vm.validateOrganisationDetails()
        waitFor("kvk refused") { vm.errorVisible.value }
        vm.fillDetails("71234567"); vm.onCity("")
        vm.validateOrganisationDetails()
        waitFor("city empty") { vm.cityFieldValidationState.value == EMPTY }
        assertEquals(listOf(VALID, VALID, VALID, VALID), listOf(vm.btwNumberValidationState, vm.zipCodeFieldValidationState, vm.houseNumberFieldValidationState, vm.addressFieldValidationState).map { it.value })
        assertEquals(BusinessAccountState.NONE, state())
    }

    @Test
    fun `77 join with an organisation code of at least 6 characters`() {
        signIn()
        val vm = JoinBusinessAccountViewModel(get())
        vm.onOrganisationCode("ACME2")
        vm.validateOrganisationCode()
        assertEquals(EMPTY, vm.organisationCodeFieldValidationState.value)
        vm.onOrganisationCode("ACME2")
        assertEquals(FieldValidationState.VALID, vm.organisationCodeFieldValidationState.value)
        assertEquals(BusinessAccountState.NONE, state())
        requestToJoin("ACME2024")
        assertEquals("Acme Logistics", io { repo.getLastBusinessAccountRequest() }?.name)
        assertEquals(BusinessAccountState.REQUEST_ACTIVE, state())
    }

    @Test
    fun `78 cancel a pending join request`() {
        requestToJoin("ACME2024")
        val vm = BusinessAccountRequestActiveViewModel(get())
        vm.showCancelRequestDialog.value = true
        vm.cancelRequest()
        waitFor("cancelled") { vm.navigateToBusinessOptions.value }
        assertFalse(vm.showCancelRequestDialog.value)
        assertEquals(BusinessAccountState.NONE, state())
    }

    @Test
    fun `79 member - organisation, business-ride toggle, leave`() {
        val (owner, org) = newOrganisation()
        val member = requestToJoin(org.code!!)
        signIn(owner)
        employees(org.id).run { acceptRequest.value = memberRequests.single(); onAcceptRequestConfirmed() }
        waitFor("approved") { io { repo.getBusinessGroupMembers(org.id) }.size == 2 }
        signIn(member)
        val prefs = get<SharedPreferencesUtil>()
        val vm = BusinessAccountsMemberViewModel(get(), prefs, get(), get())
        waitFor("organisation") { vm.organisation.value != null && !vm.organisationLoading.value }
        assertEquals(org.name, vm.organisation.value?.name)
        vm.onBusinessDrivingChanged(true)
        assertTrue(vm.drivingOnBusinessWallet.value)
        vm.showLeaveOrganisationActionDialog()
        vm.leaveOrganisation()
        waitFor("left") { vm.navigateBackToMenu.value }
        assertFalse(prefs.drivingOnBusinessWallet)
        assertEquals(BusinessAccountState.NONE, state())
    }

    @Test
    fun `80 owner - organisation, members, requests, payment methods and invite code`() {
        val (owner, org) = newOrganisation()
        requestToJoin(org.code!!)
        signIn(owner)
        val vm = BusinessAccountOwnerViewModel(get(), get(), get(), get(), get(), fused, get(), null, null)
        vm.onResume()
        waitFor("owner data") { vm.organisation.value != null && !vm.organisationLoading.value }
        assertEquals(org.code, vm.organisation.value?.code)
        assertEquals(io { get<UserRepository>().getPaymentSources(org.id) }, vm.paymentSources.value)
        assertEquals(1, vm.members.size)
        assertEquals(1, vm.memberRequests.size)
        vm.onBusinessDrivingChanged(true)
        assertTrue(vm.drivingOnBusinessWallet.value)
    }

    @Test
    fun `81 owner - accept and decline requests, remove an employee`() {
        val (owner, org) = newOrganisation()
        val first = requestToJoin(org.code!!)
        requestToJoin(org.code!!)
        signIn(owner)
        val vm = employees(org.id)
        waitFor("two requests") { vm.memberRequests.size == 2 }
        vm.acceptRequest.value = vm.memberRequests.first { it.phone == first }
        vm.onAcceptRequestConfirmed()
        waitFor("accepted") { vm.members.size == 2 && vm.memberRequests.size == 1 && !vm.isLoading.value }
        vm.declineRequest.value = vm.memberRequests.single()
        vm.onDeclineRequestConfirmed()
        waitFor("declined") { vm.memberRequests.isEmpty() && !vm.isLoading.value }
        vm.deleteMember.value = vm.members.first { it.phone == first }
        vm.onDeleteMemberConfirmed()
        waitFor("removed") { vm.members.size == 1 && !vm.isLoading.value }
        assertNotNull(vm.members.single { it.phone == owner })
    }
}
