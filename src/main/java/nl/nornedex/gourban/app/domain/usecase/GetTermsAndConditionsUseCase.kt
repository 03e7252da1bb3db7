/*
 * Finds the branch that bills the user, from the selected vehicle's position or else from the
 * device location. It then loads that branch's terms and conditions and returns them paired with
 * the branch id.
 */
package nl.nornedex.gourban.app.domain.usecase

import com.google.android.gms.location.FusedLocationProviderClient
import com.mapbox.geojson.Point
import kotlin.Pair
import nl.nornedex.gourban.app.data.repository.map.BranchRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.domain.model.terms.TermsAndConditions

class GetTermsAndConditionsUseCase(
    private val branchRepository: BranchRepository,
    private val userRepository: UserRepository
) {
    suspend operator fun invoke(
        selectedVehiclePosition: Point?,
        fusedLocationProviderClient: FusedLocationProviderClient
    ): Pair<Int, TermsAndConditions> {
        val billableBranchId =
            // If no vehicle position is selected the billable branch is determined from the device location
            if (selectedVehiclePosition == null)
                branchRepository.getBillableBranchId(fusedLocationProviderClient)
            else
                branchRepository.getBillableBranchId(selectedVehiclePosition)
        // The terms lookup needs the branch id, so it must follow the branch step; if that step
        // throws, no terms are fetched.
        val termsAndConditions = userRepository.getTermsAndConditions(billableBranchId)
        // For example, branch 7 gives Pair(7, terms of branch 7), with the id first.
        return Pair(billableBranchId, termsAndConditions)
    }
}
