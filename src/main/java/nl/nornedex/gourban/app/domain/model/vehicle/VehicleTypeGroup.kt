/*
 * Defines three vehicle groups (moped, bike and car), each paired with Android resource ids for
 * its title and icon.
 */
package nl.nornedex.gourban.app.domain.model.vehicle

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import nl.nornedex.gourban.app.R

/**
 * Both fields hold resource ids, not text or images, so they must be resolved through resources
 * before display.
 */
enum class VehicleTypeGroup(
    @StringRes val title: Int,
    @DrawableRes val icon: Int,
) {
    MOPED(
        title = R.string.vehicle_type_group_moped,
        icon = R.drawable.scooter_with_background
    ),
    BIKE(
        title = R.string.vehicle_type_group_bike,
        icon = R.drawable.bike_with_background
    ),
    CAR(
        title = R.string.vehicle_type_group_car,
        icon = R.drawable.car_with_background
    )
}
