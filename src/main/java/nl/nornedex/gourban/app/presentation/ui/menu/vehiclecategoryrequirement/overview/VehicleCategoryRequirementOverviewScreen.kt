/*
 * Renders a scrolling overview of the bike, scooter and car categories, each as a MenuRow whose
 * badge, badge color, subtitle and tap action are derived from the view model's user state.
 * VehicleCategoryRequirementOverviewScreen wraps the content in a NavigationBarScreen whose back
 * arrow calls navigateUp and which receives isLoading, then adds the base error dialog. The
 * content reads viewModel.user as Compose state, so every row is recomputed when the user value
 * changes. While the user is null, every badge and color is null, no row is clickable, and only
 * the car row shows a subtitle.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.vehiclecategoryrequirement.overview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.user.LicenseVerificationState
import nl.nornedex.gourban.app.domain.model.user.ManualVerificationState
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleType
import nl.nornedex.gourban.app.domain.model.vehicle.toVehicleTypeIcon
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.presentation.components.row.MenuRow
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen
import nl.nornedex.gourban.app.presentation.theme.neutral30
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.theme.zonesNoParking

@Composable
fun VehicleCategoryRequirementOverviewScreen(
    viewModel: VehicleCategoryRequirementOverviewViewModel,
    navController: NavController,
) {
    // Reading through the State delegate subscribes this composable, so NavigationBarScreen gets
    // each new isLoading value.
    val loading by viewModel.isLoading
    NavigationBarScreen(
        title = R.string.vehicle_category_requirement_overview_title,
        onClick = { navController.navigateUp() },
        iconRes = R.drawable.ic_arrow_back,
        isLoading = loading
    ) {
        VehicleCategoryRequirementOverviewContent(
            viewModel = viewModel,
            navController = navController
        )
    }
    // This is called after NavigationBarScreen rather than inside its content lambda, so the
    // dialog is emitted at screen level next to the scaffold.
    ShowBaseViewModelErrorDialog(viewModel)
}

@Composable
private fun VehicleCategoryRequirementOverviewContent(
    viewModel: VehicleCategoryRequirementOverviewViewModel,
    navController: NavController,
) {
    // The null-safe accesses below mean a null user falls to each when's else branch instead of
    // throwing.
    val user by viewModel.user
    // verticalScroll lets the header and the three rows scroll when they are taller than the
    // screen, and because padding comes after the scroll, it applies inside the scrolling content.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        // Header text
        Text(
            text = stringResource(R.string.vehicle_category_requirement_overview_header),
            style = typography.h1,
            modifier = Modifier.padding(horizontal = 24.dp)
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Bike requirement row
        MenuRow(
            title = stringResource(R.string.vehicle_category_requirement_overview_bike_title),
            icon = VehicleType.E_BIKE.toVehicleTypeIcon(),
            description = stringResource(R.string.vehicle_category_requirement_overview_bike_subtitle),
            badge = when (user?.hasPaymentMethodAddedOrPackagePurchased) {
                // The Boolean? matches true, false or null, so a null user or null flag shows no
                // badge; the same three-way split drives badgeColor, keeping text and color
                // paired.
                true -> stringResource(R.string.vehicle_category_requirement_overview_status_bike_verified)
                false -> stringResource(R.string.vehicle_category_requirement_overview_status_bike_unverified)
                else -> null
            },
            badgeColor = when (user?.hasPaymentMethodAddedOrPackagePurchased) {
                true -> norneDexGreen
                false -> neutral70
                else -> null
            },
            iconSize = 16.dp
        )

        // Scooter requirement row
        MenuRow(
            title = stringResource(R.string.vehicle_category_requirement_overview_scooter_title),
            icon = VehicleType.SCOOTER.toVehicleTypeIcon(),
            description = when (user?.licenseVerificationState) {
                // Only these three license states produce a subtitle; any other state, or no user,
                // leaves the scooter row without a description.
                LicenseVerificationState.REJECTED -> stringResource(R.string.vehicle_category_requirement_overview_license_verification_rejected_subtitle)
                LicenseVerificationState.RETRY -> stringResource(R.string.vehicle_category_requirement_overview_license_verification_retry_subtitle)
                LicenseVerificationState.EXPIRED_LICENSE -> stringResource(R.string.vehicle_category_requirement_overview_license_verification_expired_license_subtitle)
                else -> null
            },
            badge = when {
                // Branches are checked top to bottom, so VERIFIED wins over the flags. For
                // example, a user with isDriverLicenseUnverified and hasDriversLicenseError both
                // true gets the unverified badge, not the error badge.
                user?.licenseVerificationState == LicenseVerificationState.VERIFIED -> stringResource(
                    R.string.vehicle_category_requirement_overview_status_scooter_verified
                )

                user?.isDriverLicenseUnverified == true -> stringResource(
                    R.string.vehicle_category_requirement_overview_status_scooter_unverified
                )

                user?.hasDriversLicenseError == true -> stringResource(
                    R.string.vehicle_category_requirement_overview_status_scooter_verification_error
                )

                user?.isDriversLicensePending == true -> stringResource(
                    R.string.vehicle_category_requirement_overview_status_scooter_pending
                )

                else -> null
            },
            badgeColor = when {
                // This uses the same order as the badge when, so each badge text gets its matching
                // color: verified norneDexGreen, unverified neutral70, error zonesNoParking,
                // pending neutral30.
                user?.licenseVerificationState == LicenseVerificationState.VERIFIED -> norneDexGreen
                user?.isDriverLicenseUnverified == true -> neutral70
                user?.hasDriversLicenseError == true -> zonesNoParking
                user?.isDriversLicensePending == true -> neutral30
                else -> null
            },
            onClick = when {
                // The row is tappable only when the license is unverified or has an error;
                // verified or pending users get a null onClick.
                user?.isDriverLicenseUnverified == true ||
                        user?.hasDriversLicenseError == true -> {
                    { navController.navigateToLicenseVerification() }
                }
                else -> null
            },
            iconSize = 16.dp
        )

        // Car requirement row
        MenuRow(
            title = stringResource(R.string.vehicle_category_requirement_overview_car_title),
            icon = VehicleType.CAR.toVehicleTypeIcon(),
            description = when (user?.manualVerificationState) {
                // The license rejected and retry subtitles are reused for manual verification;
                // every other state, including a null user, falls back to the default car
                // subtitle.
                ManualVerificationState.REJECTED -> stringResource(R.string.vehicle_category_requirement_overview_license_verification_rejected_subtitle)
                ManualVerificationState.RETRY -> stringResource(R.string.vehicle_category_requirement_overview_license_verification_retry_subtitle)
                else -> stringResource(R.string.vehicle_category_requirement_overview_car_subtitle)
            },
            badge = when {
                // VERIFIED is checked before the unverified, error and pending flags, the same
                // precedence as the scooter row.
                user?.manualVerificationState == ManualVerificationState.VERIFIED -> stringResource(
                    R.string.vehicle_category_requirement_overview_status_car_verified
                )

                user?.isManualVerificationUnverified == true -> stringResource(
                    R.string.vehicle_category_requirement_overview_status_car_unverified
                )

                user?.hasManualVerificationError == true -> stringResource(
                    R.string.vehicle_category_requirement_overview_status_car_verification_error
                )

                user?.isManualVerificationPending == true -> stringResource(
                    R.string.vehicle_category_requirement_overview_status_car_pending
                )

                else -> null
            },
            badgeColor = when {
                user?.manualVerificationState == ManualVerificationState.VERIFIED -> norneDexGreen
                user?.isManualVerificationUnverified == true -> neutral70
                user?.hasManualVerificationError == true -> zonesNoParking
                user?.isManualVerificationPending == true -> neutral30
                else -> null
            },
            onClick = when {
                // License problems are checked first, so a user whose license and manual
                // verification are both unverified is sent to license verification from the car
                // row.
                user?.isDriverLicenseUnverified == true ||
                        user?.hasDriversLicenseError == true-> {
                    { navController.navigateToLicenseVerification() }
                }
                // This is reached only when the license has neither the unverified nor the error
                // flag; an unverified or errored manual verification then opens car verification.
                user?.isManualVerificationUnverified == true ||
                        user?.hasManualVerificationError == true-> {
                    { navController.navigateToCarVerification() }
                }
                else -> null
            },
            iconSize = 16.dp
        )
    }
}
