/*
 * Shows the end-ride picture screen in Compose. The screen gets the rental id and vehicle type
 * read from the host activity's intent, and a view model built by Koin with a fused location
 * client. The two constants name those intent extras, so whatever starts the activity must put
 * them under these keys.
 */
package nl.nornedex.gourban.app.presentation.ui.endride.picture

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import com.google.android.gms.location.LocationServices
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleType
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

const val RENTAL_ID_INTENT_ID = "rental_id_intent_id"
const val RENTAL_VEHICLE_TYPE_INTENT_ID = "rental_vehicle_type_intent_id"

class EndRidePictureFragment : BaseFragment() {

    private val rentalId by lazy {
        // Falls back to -1 when the extra is missing. It is lazy, so the intent is read on first
        // use during composition, after the fragment is attached.
        requireActivity().intent.getIntExtra(RENTAL_ID_INTENT_ID, -1)
    }

    private val vehicleType by lazy {
        // The cast throws if the extra is missing or is not a VehicleType.
        requireActivity().intent.getSerializableExtra(RENTAL_VEHICLE_TYPE_INTENT_ID) as VehicleType
    }

    private val viewModel by viewModel<EndRidePictureViewModel> {
        parametersOf(LocationServices.getFusedLocationProviderClient(requireActivity()))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireContext()).apply {
        // Disposes the composition when the fragment's view lifecycle is destroyed rather than the
        // fragment itself, so a recreated view builds a fresh one.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        setContent {
            NorneDexTheme(false) {
                EndRidePictureScreen(
                    index = rentalId,
                    vehicleType = vehicleType,
                    viewModel = viewModel,
                    navController = findNavController()
                )
            }
        }
    }
}
