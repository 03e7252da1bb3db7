/*
 * Describes one selectable vehicle option: its registration type plus resource ids for its name,
 * subtitle, icon and requirement texts. Data-class equality over all these fields decides which
 * item the category page marks as selected.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.driverslicense.vehiclecategory

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import nl.nornedex.gourban.app.presentation.ui.registration.chapters.RegistrationVehicleType

data class RegistrationVehicle(
    val vehicleType: RegistrationVehicleType,
    @StringRes val name: Int,
    @StringRes val subtitle: Int,
    @DrawableRes val icon: Int,
    @StringRes val requirements: List<Int>
)
