/*
 * Hosts the existing-damage Compose screen in a fragment. It reads the vehicle id and type from
 * the hosting activity's intent and passes them as Koin parameters to build the view model. It
 * then hands that view model and the fragment's nav controller to ExistingDamageScreen.
 */
package nl.nornedex.gourban.app.presentation.ui.damage.existingdamage

import androidx.navigation.fragment.findNavController
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleType
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

const val DAMAGES_VEHICLE_CATEGORY_ID_INTENT_ID = "DAMAGES_VEHICLE_CATEGORY_ID_INTENT_ID"
const val DAMAGES_VEHICLE_ID_INTENT_ID = "DAMAGES_VEHICLE_ID_INTENT_ID"
const val DAMAGES_VEHICLE_TYPE_INTENT_ID = "DAMAGES_VEHICLE_TYPE_INTENT_ID"

class ExistingDamageFragment : BaseFragment() {
    private val vehicleId by lazy {
        // Yields -1 when the activity's intent carries no id extra.
        requireActivity().intent.getIntExtra(DAMAGES_VEHICLE_ID_INTENT_ID, -1)
    }
    private val vehicleType by lazy {
        // The cast throws if the extra is missing or not a VehicleType; lazy defers this until the
        // view model first needs it.
        requireActivity().intent.getSerializableExtra(DAMAGES_VEHICLE_TYPE_INTENT_ID) as VehicleType
    }
    private val viewModel: ExistingDamageViewModel by viewModel { parametersOf(vehicleId, vehicleType) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the fragment's view lifecycle rather than the
        // fragment's own.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        setContent {
            NorneDexTheme(false) {
                ExistingDamageScreen(viewModel, findNavController())
            }
        }
    }
}
