package nl.nornedex.gourban.app.presentation.ui.menu.insurance

import android.content.Context
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleTypeGroup

/**
 * Sorts pairs keyed by a vehicle type group by the group's title
 */
class InsuranceDetailsScreenInsuranceDetailsScreenContentLambda4InlinedSortByClosure<T>(private val context: Context) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Get vehicle group titles as string
        val title1 = context.getString(((o1 as Pair<*, *>).first as VehicleTypeGroup).title)
        val title2 = context.getString(((o2 as Pair<*, *>).first as VehicleTypeGroup).title)

        // Compares the localized titles, so the order follows the current locale's strings.
        return compareValues(title1, title2)
    }
}
