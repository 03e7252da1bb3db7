/*
 * Lets the user pick a vehicle category during registration, then branches the chapter flow on
 * that choice. The category view model holds the vehicle list and the current selection as
 * observable state. The page lists each vehicle as a selectable item, and on continue it logs
 * through that model before telling the shared chapters view model which vehicle was chosen.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.driverslicense.vehiclecategory

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.animation.ChapterAnimatedPage
import nl.nornedex.gourban.app.presentation.components.form.ScrollableFormComponent
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.RegistrationChaptersViewModel
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.RegistrationVehicleType

import org.koin.androidx.compose.getViewModel

/**
 * When no model is passed, getViewModel supplies one from Koin, so callers only need to pass the
 * shared chapters view model and the visibility flags.
 */
@Composable
fun RegistrationVehicleCategoryPage(
    viewModel: RegistrationChaptersViewModel,
    animate: Boolean = false,
    visible: Boolean,
    model: RegistrationVehicleCategoryViewModel = getViewModel()
) {
    val selectedItem by model.selectedItem

    ChapterAnimatedPage(visible, animate) {
        ScrollableFormComponent(
            onClickFormButton = {
                model.onClickContinue()
                when(selectedItem.vehicleType) {
                    // Only these three types move the flow forward. Any other type leaves the user
                    // on this page, even though onClickContinue has already run.
                    RegistrationVehicleType.E_BIKE -> viewModel.onBikeChosen()
                    RegistrationVehicleType.SCOOTER -> viewModel.onScooterChosen()
                    RegistrationVehicleType.CAR -> viewModel.onCarChosen()
                    else -> {}
                }
            },
            stringRes = R.string.button_continue,
            enabled = true,
            iconRes = R.drawable.ic_arrow_forward,
        ) {
            PageContent(model)
        }
    }
}

@Composable
private fun PageContent(model: RegistrationVehicleCategoryViewModel) {
    val selectedItem by model.selectedItem

    Spacer(Modifier.height(24.dp))
    Text(
        text = stringResource(R.string.registration_vehicle_category_header_title),
        style = typography.h1
    )
    Spacer(Modifier.height(8.dp))
    Text(
        text = stringResource(R.string.registration_vehicle_category_header_subtitle),
        style =
        typography.body1.copy(color = neutral70)
    )
    Spacer(Modifier.height(24.dp))

    // An item is highlighted when it equals the selected vehicle by data-class equality. A click
    // hands the model the item's list position rather than the item itself.
    model.vehicles.forEachIndexed { index, vehicle ->
        RegistrationVehicleItem(
            vehicle = vehicle,
            selected = selectedItem == vehicle,
            onClick = { model.setSelectedItem(index) }
        )
        Spacer(Modifier.height(16.dp))
    }
}
