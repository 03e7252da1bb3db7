/*
 * Hosts the terms screen in a fragment through a ComposeView. It reads the flow and vehicle extras
 * lazily from the hosting activity's intent, not from fragment arguments. Koin creates the view
 * model with the location client and the vehicle extra as parameters, so those values are first
 * built when the view model is created. The composition is disposed when the view lifecycle is
 * destroyed.
 */
package nl.nornedex.gourban.app.presentation.ui.terns

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment
import androidx.navigation.fragment.findNavController
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class TermsFragment : BaseFragment() {

    /**
     * The activity's intent must hold a TermsFlow under this key, because onCreateView casts the
     * value to it.
     */
    private val termsFlow by lazy {
        requireActivity().intent.getSerializableExtra("terms_flow_intent_id")
    }
    private val vehicleBranchId by lazy {
        requireActivity().intent.getSerializableExtra("terms_vehicle_position")
    }
    private val fusedLocationProviderClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(requireActivity())
    }
    /**
     * The parameter lambda runs only when the view model is first created, which is after the
     * fragment is attached, so requireActivity does not throw there.
     */
    private val viewModel: TermsViewModel by viewModel {
        parametersOf(fusedLocationProviderClient, vehicleBranchId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposal follows the view lifecycle, so when a view is rebuilt after a back-stack
            // return, it gets a fresh composition while the view model lives on.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                NorneDexTheme(false) {
                    TermsScreen(viewModel, findNavController(), termsFlow as TermsFlow)
                }
            }
        }
    }
}
