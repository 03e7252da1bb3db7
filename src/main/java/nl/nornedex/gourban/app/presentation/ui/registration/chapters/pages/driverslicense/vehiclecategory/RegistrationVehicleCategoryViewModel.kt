/*
 * Holds the fixed list of vehicle choices for the registration vehicle-category step and keeps the
 * current choice in Compose state. Composables that read selectedItem recompose when
 * setSelectedItem replaces it. Continuing only reports an analytics event and does not hand the
 * selection on.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.driverslicense.vehiclecategory

import androidx.compose.runtime.mutableStateOf
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.usecase.analytics.RegistrationAnalyticsUseCase
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.RegistrationVehicleType
import unnamed.ListFactory

class RegistrationVehicleCategoryViewModel(private val analyticsUseCase: RegistrationAnalyticsUseCase) :
  BaseViewModel() {
  /**
   * Position in this list is the index that setSelectedItem takes: 0 is the e-bike, 1 the scooter
   * and 2 the car. Only the car entry spells out three requirement lines.
   */
  val vehicles = listOf(
    RegistrationVehicle(
      RegistrationVehicleType.E_BIKE,
      R.string.registration_vehicle_category_bike_title,
      R.string.registration_vehicle_category_bike_subtitle,
      R.drawable.bike,
      ListFactory.listOf(R.string.registration_vehicle_category_bike_extra_line_1)
    ),
    RegistrationVehicle(
      RegistrationVehicleType.SCOOTER,
      R.string.registration_vehicle_category_moped_title,
      R.string.registration_vehicle_category_moped_subtitle,
      icon = R.drawable.scooter,
      requirements = ListFactory.listOf(R.string.registration_vehicle_category_moped_extra_line_1)
    ),
    RegistrationVehicle(
      RegistrationVehicleType.CAR,
      R.string.registration_vehicle_category_car_title,
      R.string.registration_vehicle_category_car_subtitle,
      icon = R.drawable.car,
      requirements = listOf(
        R.string.registration_vehicle_category_car_extra_line_1,
        R.string.registration_vehicle_category_car_extra_line_2,
        R.string.registration_vehicle_category_car_extra_line_3
      )
    )
  )
  /**
   * Starts on the first entry, so a selection exists before the user taps anything.
   */
  val selectedItem = mutableStateOf(vehicles[0])

  fun onClickContinue() {
    analyticsUseCase.registrationVehicleCategoryContinue()
  }

  fun setSelectedItem(index: Int) {
    // index must be 0 to 2. For example, setSelectedItem(3) throws IndexOutOfBoundsException from
    // the list lookup instead of being ignored.
    selectedItem.value = vehicles[index]
  }
}
