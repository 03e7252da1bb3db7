/*
 * Hosts the insurance-details Compose screen inside a fragment, handing it this fragment's nav
 * controller and a view model shared with the host activity. That view model gets a fused location
 * client built from the activity, so other fragments of the same activity see the same instance.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.insurance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import com.google.android.gms.location.LocationServices
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class InsuranceDetailsFragment : BaseFragment() {
    /**
     * Lazy so requireActivity runs only on first use, after the fragment is attached, rather than
     * at construction.
     */
    private val fusedLocationProviderClient by
    lazy { LocationServices.getFusedLocationProviderClient(requireActivity()) }
    /**
     * The client is passed as a Koin parameter, which only matters when the shared view model is
     * first created.
     */
    private val viewModel: InsuranceDetailsViewModel by
    sharedViewModel { parametersOf(fusedLocationProviderClient) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Ties the composition to the view lifecycle, so it is disposed whenever this
            // fragment's view is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                NorneDexTheme(false) {
                    InsuranceDetailsScreen(viewModel, findNavController())
                }
            }
        }
    }
}
