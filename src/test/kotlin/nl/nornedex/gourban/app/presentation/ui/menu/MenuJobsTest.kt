package nl.nornedex.gourban.app.presentation.ui.menu

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.paging.PagingSource
import com.google.android.gms.location.LocationServices
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import nl.nornedex.gourban.app.data.network.NorneDexApi
import nl.nornedex.gourban.app.data.repository.NorneDexException
import nl.nornedex.gourban.app.data.repository.rental.RentalRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.data.repository.vehicle.VehicleRepository
import nl.nornedex.gourban.app.domain.model.businessaccount.BusinessAccountState
import nl.nornedex.gourban.app.domain.model.rental.RentalType
import nl.nornedex.gourban.app.presentation.ui.menu.account.accountdetails.AccountDetailsViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.account.menu.AccountMenuViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.editemail.EditEmailViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.editname.EditNameViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.insurance.InsuranceDetailsViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.rentalhistory.RentalHistoryDataSource
import nl.nornedex.gourban.app.presentation.ui.menu.usermenu.UserMenuViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.vehiclecategoryrequirement.overview.VehicleCategoryRequirementOverviewViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.voucher.VoucherDataSource
import nl.nornedex.gourban.app.presentation.ui.menu.voucher.VoucherViewModel
import nl.nornedex.gourban.app.testutil.BackendTest
import nl.nornedex.gourban.app.utils.FieldValidationState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 53-59 and 72-74 through their ViewModels against the backend stand-in. */
class MenuJobsTest : BackendTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val fused get() = LocationServices.getFusedLocationProviderClient(app)

    @Before
    fun inAmsterdam() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.3702; longitude = 4.8952; time = System.currentTimeMillis() }
        )
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Runs [block] off the main thread while the main looper (location callbacks) keeps turning. */
    private fun <T> io(block: suspend () -> T): T {
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        waitFor("io") { job.isCompleted }
        return runBlocking { job.await() }
    }

    private fun serverUser() = io { get<UserRepository>().getUser(true) }

    @Test
    fun `53 menu shows name, packages and business state`() {
        signIn("+31612345678")
        val vm = UserMenuViewModel(get(), get(), get(), fused, get())
        vm.fragmentOnResume()
        waitFor("user") { vm.user.value != null && vm.packages.value.isNotEmpty() && !vm.isLoading.value }
        assertEquals("Jan", vm.user.value!!.firstName)
        waitFor("business state") { vm.businessAccountState.value == BusinessAccountState.MANAGED } // Jan owns the seeded Acme group
        assertFalse(vm.user.value!!.hasDriversLicenseError)
    }

    @Test
    fun `53 menu without sign-in shows the error`() {
        val vm = UserMenuViewModel(get(), get(), get(), fused, get())
        waitFor("error") { vm.errorVisible.value }
        assertNull(vm.user.value)
    }

    @Test
    fun `55 56 account details and first name, blank name refused`() {
        signIn()
        val details = AccountDetailsViewModel(get(), get(), fused)
        details.loadUser(); details.checkTurkeyAsBillableBranch()
        waitFor("details") { details.user.value != null && !details.isTurkeyAsBillableBranch.value }

        val edit = EditNameViewModel(get())
        edit.name.value = "   "
        edit.updateUser()
        waitFor("blank error") { edit.showNoNameAdded.value }
        edit.name.value = "Piet"
        edit.updateUser()
        waitFor("saved name") { !edit.showNoNameAdded.value && serverUser().firstName == "Piet" }
        val again = EditNameViewModel(get()).apply { getUser() }
        waitFor("name shown after") { again.name.value == "Piet" }
    }

    @Test
    fun `57 e-mail empty and invalid errors, then saved with newsletter`() {
        signIn()
        val vm = EditEmailViewModel(get())
        vm.onEmailValueChanged("")
        vm.updateUser()
        waitFor("empty") { vm.emailFieldValidationState.value == FieldValidationState.EMPTY }
        vm.onEmailValueChanged("not-an-email")
        vm.updateUser()
        waitFor("invalid") { vm.emailFieldValidationState.value == FieldValidationState.INVALID }
        vm.onEmailValueChanged("piet@example.com")
        vm.onReceiveNewsletterCheckedChange(true)
        vm.updateUser()
        waitFor("saved e-mail") { serverUser().email == "piet@example.com" }
        val again = EditEmailViewModel(get()).apply { getUser() }
        waitFor("shown after") { again.email.value == "piet@example.com" && again.receiveNewsletter.value }
    }

    @Test
    fun `58 requirements load the licence and manual verification states`() {
        signIn()
        val vm = VehicleCategoryRequirementOverviewViewModel(get())
        vm.loadUser()
        waitFor("user") { vm.user.value != null }
        assertTrue(vm.user.value!!.isDriverLicenseUnverified)
    }

    @Test
    fun `59 insurance prices per vehicle type and the toggle saved in custom properties`() {
        signIn()
        val vm = InsuranceDetailsViewModel(get(), get(), get(), fused)
        waitFor("prices") { vm.insuranceOfVehicleTypes.isNotEmpty() && vm.customProperties.value != null }
        assertTrue(vm.currencySymbol.value != null)
        vm.updateInsuranceState(true)
        waitFor("saved") { serverUser().customProperties?.insurance == true }
        val again = InsuranceDetailsViewModel(get(), get(), get(), fused)
        waitFor("shown after") { again.customProperties.value?.insurance == true }
    }

    @Test
    fun `8 log out clears the stored login`() {
        signIn()
        val vm = AccountMenuViewModel(get())
        vm.showLogoutPopUp(true)
        assertTrue(vm.logoutPopUpVisible.value)
        vm.onLogoutClicked()
        waitFor("logged out") { !get<UserRepository>().isLoggedIn }
    }

    @Test
    fun `72 73 redeem a voucher, see it listed, then the server's errors`() {
        signIn()
        val vm = VoucherViewModel(get(), get(), get(), "history", fused)
        assertEquals(1, vm.initialTab)
        waitFor("referral code") { vm.referralCode.value.isNotEmpty() && !vm.voucherListLoading.value }
        vm.voucherCode.value = "WELCOME10"
        vm.redeemVoucher()
        waitFor("added dialog") { vm.voucherAddedSuccessPopUpVisible.value }
        assertEquals("", vm.voucherCode.value)
        waitFor("listed") { vm.activeVoucherList.isNotEmpty() }
        vm.showVoucher(vm.activeVoucherList.first())
        assertTrue(vm.showVoucherDetails.value)

        vm.voucherCode.value = "WELCOME10"
        vm.redeemVoucher()
        waitFor("used code error") { vm.errorVisible.value }
        assertEquals("VO409", (vm.error.value as NorneDexException).errorCode)
        vm.hideError()
        vm.voucherCode.value = "NOSUCHCODE"
        vm.redeemVoucher()
        waitFor("unknown code error") { vm.errorVisible.value }
        assertEquals("VO404", (vm.error.value as NorneDexException).errorCode)
        assertEquals("NOSUCHCODE", vm.voucherCode.value)

        val paged = io { VoucherDataSource(get(), get(), fused).load(PagingSource.LoadParams.Refresh(null, 50, false)) }
        assertEquals(1, (paged as PagingSource.LoadResult.Page).data.size)
        assertNull(paged.nextKey)
    }

    @Test
    fun `74 rental history lists an ended ride on the personal tab only`() = io {
        signIn()
        val users = get<UserRepository>()
        users.acceptTermsAndConditions(2, users.getTermsAndConditions(2).id)
        val categories = get<VehicleRepository>().getVehicleCategories()
        val rentals = get<RentalRepository>()
        assertTrue(page(RentalType.PERSONAL).data.isEmpty())
        get<NorneDexApi>().reserveVehicle(101, null, null, false, 4.8952, 52.3702)
        val id = rentals.getCurrentRental(categories)!!.id
        rentals.startRide(id, categories, fused)
        val photo = File.createTempFile("park", ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }
        rentals.endRide(photo, id, categories, fused)
        val personal = page(RentalType.PERSONAL)
        assertEquals(listOf(id), personal.data.map { it.id })
        assertNull(personal.nextKey)
        assertNull(personal.prevKey)
        assertTrue(page(RentalType.BUSINESS).data.isEmpty())
    }

    private suspend fun page(type: RentalType) =
        RentalHistoryDataSource(get(), get(), type).load(PagingSource.LoadParams.Refresh(null, 50, false))
            as PagingSource.LoadResult.Page
}
