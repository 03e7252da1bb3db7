package nl.nornedex.gourban.app.presentation.ui.menu

import android.Manifest
import android.location.Location
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.NavController
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.runBlocking
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.presentation.ui.menu.editemail.EditEmailScreen
import nl.nornedex.gourban.app.presentation.ui.menu.editemail.EditEmailViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.editname.EditNameScreen
import nl.nornedex.gourban.app.presentation.ui.menu.editname.EditNameViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.insurance.InsuranceDetailsScreen
import nl.nornedex.gourban.app.presentation.ui.menu.insurance.InsuranceDetailsViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.vehiclecategoryrequirement.overview.VehicleCategoryRequirementOverviewScreen
import nl.nornedex.gourban.app.presentation.ui.menu.vehiclecategoryrequirement.overview.VehicleCategoryRequirementOverviewViewModel
import nl.nornedex.gourban.app.presentation.ui.menu.voucher.VoucherScreen
import nl.nornedex.gourban.app.presentation.ui.menu.voucher.VoucherViewModel
import nl.nornedex.gourban.app.testutil.BackendTest
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The menu's screens on their own: error texts, statuses and the insurance switch. */
class MenuScreensTest : BackendTest() {
    @get:Rule val compose = createComposeRule()
    private val app get() = RuntimeEnvironment.getApplication()

    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun shows(id: Int) = compose.waitUntil(15_000) {
        compose.onAllNodesWithTextCount(app.getString(id)) > 0
    }

    private fun androidx.compose.ui.test.junit4.ComposeContentTestRule.onAllNodesWithTextCount(text: String) =
        onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().size

    @Test
    fun `56 blank first name shows its error`() {
        signIn()
        val vm = EditNameViewModel(get())
        compose.setContent { EditNameScreen(vm, NavController(app)) }
        vm.name.value = " "
        compose.onNodeWithText(app.getString(R.string.account_details_edit_button_save)).performClick()
        shows(R.string.field_first_name_error_empty)
    }

    @Test
    fun `57 empty then invalid e-mail show their errors`() {
        signIn()
        val vm = EditEmailViewModel(get())
        compose.setContent { EditEmailScreen(vm, NavController(app)) }
        compose.onNodeWithText(app.getString(R.string.account_details_edit_button_save)).performClick()
        shows(R.string.field_email_error_empty)
        vm.onEmailValueChanged("piet@")
        compose.onNodeWithText(app.getString(R.string.account_details_edit_button_save)).performClick()
        shows(R.string.field_email_error_invalid)
    }

    @Test
    fun `58 requirements show the scooter licence as not verified`() {
        signIn()
        val vm = VehicleCategoryRequirementOverviewViewModel(get())
        vm.loadUser()
        compose.setContent { VehicleCategoryRequirementOverviewScreen(vm, NavController(app)) }
        shows(R.string.vehicle_category_requirement_overview_status_scooter_unverified)
    }

    @Test
    fun `59 the insurance switch saves the choice`() {
        signIn()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.3702; longitude = 4.8952; time = System.currentTimeMillis() }
        )
        val vm = InsuranceDetailsViewModel(get(), get(), get(), LocationServices.getFusedLocationProviderClient(app))
        compose.setContent { InsuranceDetailsScreen(vm, NavController(app)) }
        waitFor { vm.customProperties.value != null && vm.insuranceOfVehicleTypes.isNotEmpty() }
        shows(R.string.insurance_details_toggle_title)
        compose.onNode(isToggleable()).performScrollTo().performClick()
        waitFor { vm.customProperties.value?.insurance == true }
        waitFor { runBlocking { get<UserRepository>().getUser(true).customProperties?.insurance == true } }
    }

    @Test
    fun `53 54 55 the menu shows the user, shares the code and opens the account details`() {
        signIn("+31612345678")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        Robolectric.buildActivity(MenuActivity::class.java).setup()
        compose.waitUntil(15_000) { compose.onAllNodesWithTextCount("Jan") > 0 }
        compose.onNodeWithText(app.getString(R.string.menu_referral_title)).performClick()
        val share = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals(Intent.ACTION_SEND, share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        compose.onNodeWithText(app.getString(R.string.menu_item_account)).performClick()
        shows(R.string.account_menu_profile)
        compose.onNodeWithText(app.getString(R.string.account_menu_profile)).performClick()
        shows(R.string.field_first_name_title)
        compose.waitUntil(15_000) { compose.onAllNodesWithTextCount("Jan") > 0 }
    }

    @Test
    fun `54 72 the voucher screen opens on the referral tab and shows the added dialog`() {
        signIn()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.3702; longitude = 4.8952; time = System.currentTimeMillis() }
        )
        val vm = VoucherViewModel(get(), get(), get(), "referral", LocationServices.getFusedLocationProviderClient(app))
        compose.setContent { VoucherScreen(vm, NavController(app)) }
        shows(R.string.vouchers_invite_friends_your_code_header)
        vm.voucherCode.value = "WELCOME10"
        compose.onNodeWithText(app.getString(R.string.vouchers_add_button_add)).performClick()
        shows(R.string.vouchers_add_popup_title)
    }
}
