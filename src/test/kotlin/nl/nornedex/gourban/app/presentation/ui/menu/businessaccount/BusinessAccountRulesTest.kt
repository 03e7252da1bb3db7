/*
 * Drives the business account create and join view models directly, after a sign-in from
 * WalletTestBase, and reads their field validation states. States that change after a call returns
 * are awaited with labelled waitFor calls, and the rest are asserted at once. Each test ends by
 * reading the business account state through the repository, which shows that validation alone
 * neither creates nor joins anything.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount

import nl.nornedex.gourban.app.data.repository.businessaccount.BusinessAccountRepository
import nl.nornedex.gourban.app.domain.model.businessaccount.BusinessAccountState
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.create.CreateBusinessAccountViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.join.JoinBusinessAccountViewModel
import nl.nornedex.gourban.app.presentation.ui.payment.WalletTestBase
import nl.nornedex.gourban.app.utils.FieldValidationState.EMPTY
import nl.nornedex.gourban.app.utils.FieldValidationState.INVALID
import nl.nornedex.gourban.app.utils.FieldValidationState.VALID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** The rules the business jobs rest on: the organisation's checks and the join code's length. */
class BusinessAccountRulesTest : WalletTestBase() {
    /**
     * Runs the repository call through io, off the main thread.
     */
    private fun state() = io { get<BusinessAccountRepository>().getBusinessAccountState() }

    @Test
    fun `76 organisation rules - name, e-mail, KvK number for a Dutch branch, VAT and address fields`() {
        signIn()
        val vm = CreateBusinessAccountViewModel(get(), get(), fused)
        // The KvK checks depend on the branch, so the test waits until the view model reports a
        // Dutch billable branch.
        waitFor("billable branch") { vm.isDutchBillableBranch.value }
        vm.validateOrganisation()
        assertEquals(EMPTY, vm.organisationFieldValidationState.value)
        assertFalse(vm.emailFieldValidationState.value == VALID)
        // A name with an ill-formed e-mail turns the e-mail state to INVALID, and the form stays
        // on page 0.
        vm.onOrganisationName("X"); vm.onEmail("no-email")
        vm.validateOrganisation()
        assertEquals(INVALID, vm.emailFieldValidationState.value)
        assertEquals(0, vm.currentPage.value)
        vm.validateOrganisationDetails()
        // The details checks settle after the call returns, so their states are awaited rather
        // than asserted right away.
        waitFor("kvk empty") { vm.kvkNumberValidationState.value == EMPTY }
        vm.onKvkNumber("99999999")
        vm.validateOrganisationDetails()
        // A refused eight-digit KvK number brings up the error rather than a field state.
        waitFor("kvk refused") { vm.errorVisible.value }
        vm.onKvkNumber("71234567"); vm.onBtwNumber(""); vm.onZipCode("1012 AB"); vm.onHouseNumber("2"); vm.onAddress(""); vm.onCity("Amsterdam")
        vm.validateOrganisationDetails()
        // The empty VAT number and street read EMPTY, while the filled zip code, house number and
        // city read VALID.
        waitFor("vat and street empty") { vm.btwNumberValidationState.value == EMPTY && vm.addressFieldValidationState.value == EMPTY }
        assertEquals(listOf(VALID, VALID, VALID), listOf(vm.zipCodeFieldValidationState, vm.houseNumberFieldValidationState, vm.cityFieldValidationState).map { it.value })
        assertEquals(BusinessAccountState.NONE, state())
    }

    @Test
    fun `77 an organisation code needs at least 6 characters, typing clears the error`() {
        signIn()
        val vm = JoinBusinessAccountViewModel(get())
        // When validated, both the empty code and the five-character one give EMPTY rather than
        // INVALID.
        listOf("", "ACME2").forEach {
            vm.onOrganisationCode(it)
            vm.validateOrganisationCode()
            assertEquals(EMPTY, vm.organisationCodeFieldValidationState.value)
        }
        // Six characters are enough: typing alone sets VALID, without a validate call.
        vm.onOrganisationCode("ACME20")
        assertEquals(VALID, vm.organisationCodeFieldValidationState.value)
        assertEquals(BusinessAccountState.NONE, state())
    }
}
