/*
 * For each vehicle type group, collects the insurance price of the first vehicle category in that
 * group that has one for the given branch. It walks every group in declaration order and scans the
 * repository's categories for each. The scan stops at the first category whose insurance lookup
 * returns a price.
 */
package nl.nornedex.gourban.app.domain.usecase

import java.util.ArrayList
import kotlin.Pair
import nl.nornedex.gourban.app.data.repository.vehicle.VehicleRepository
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleCategory
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleDrivingPrice
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleTypeGroup
import nl.nornedex.gourban.app.domain.model.vehicle.toVehicleTypeGroup

class InsuranceForVehicleCategoriesUseCase(
    private val vehicleRepository: VehicleRepository
) {
    /**
     * Filled during invoke; invoke returns this same list object, cleared at the start of each
     * call.
     */
    private val eligiblePrices =
        ArrayList<Pair<VehicleTypeGroup, VehicleDrivingPrice>>()

    suspend operator fun invoke(branchId: Int):
            List<Pair<VehicleTypeGroup, VehicleDrivingPrice>> {
        // Clearing first keeps prices from a previous call out of this result.
        eligiblePrices.clear()
        val drivingsPrices = vehicleRepository.getVehicleCategories()
        VehicleTypeGroup.values()
            .forEach { vehicleTypeGroup ->
                for (vehicleCategory in drivingsPrices) {
                    // The break ends the scan once a price is added, so each group gets at most
                    // one pair; an uninsured category lets the scan go on.
                    if (addInsuranceIfEligible(vehicleTypeGroup, vehicleCategory, branchId))
                        break
                }
            }
        // Groups with no matching insured category are absent; an empty category list gives an
        // empty result.
        return eligiblePrices
    }

    // Adds the insurance price of the category to the eligible prices when the category
    // belongs to the given vehicle type group; returns whether a price was added
    private suspend fun addInsuranceIfEligible(
        vehicleTypeGroup: VehicleTypeGroup,
        vehicleCategory: VehicleCategory,
        branchId: Int
    ) =
        if (vehicleCategory.toVehicleTypeGroup() == vehicleTypeGroup)
            /**
             * The ?.also adds only a non-null price, and the null check turns the lookup into the
             * loop's Boolean.
             */
            vehicleRepository.getInsuranceForVehicleCategory(vehicleCategory.id, branchId)?.also {
                eligiblePrices.add(Pair(vehicleTypeGroup, it))
            } != null
        else false
}
