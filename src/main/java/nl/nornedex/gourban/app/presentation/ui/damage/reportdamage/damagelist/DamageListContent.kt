/*
 * Builds the damage list view model from the fragment's navigation arguments and the vehicle
 * category id on the activity intent. A chosen vehicle part is handed back to the previous screen
 * as a fragment result.
 */
package nl.nornedex.gourban.app.presentation.ui.damage.reportdamage.damagelist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import nl.nornedex.gourban.app.domain.model.vehicle.VehiclePart
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun DamageListContent(fragment: DamageListFragment) {
    // remember keeps the same view model across recompositions. getIntExtra yields -1 when the
    // intent has no category extra.
    val viewModel = remember {
        fragment.getViewModel<DamageListViewModel> {
            parametersOf(
                DamageListFragmentArgs.fromBundle(fragment.requireArguments()),
                fragment.requireActivity().intent.getIntExtra("DAMAGES_VEHICLE_CATEGORY_ID_INTENT_ID", -1)
            )
        }
    }
    DamageListScreen(fragment, viewModel, fragment.findNavController())
}

fun DamageListFragment.onPartSelected(part: VehiclePart, navController: NavController) {
    // The result is set before navigating up, so a listener registered for this request key gets
    // the part under the selected-damage key.
    setFragmentResult("vehicle_damage_request_key", bundleOf("selected_vehicle_damage_key" to part))
    navController.navigateUp()
}
