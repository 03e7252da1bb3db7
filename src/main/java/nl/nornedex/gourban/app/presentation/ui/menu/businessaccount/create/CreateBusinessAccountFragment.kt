/*
 * Hosts the create-business-account Compose screen inside a fragment. The view is a ComposeView
 * whose composition lasts as long as the fragment's view lifecycle. The screen receives the
 * fragment's NavController and a Koin view model built with a fused location client.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.findNavController
import com.google.android.gms.location.LocationServices
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CreateBusinessAccountFragment : BaseFragment() {

    /**
     * Lazy, so requireActivity runs only when the client is first needed, after the fragment is
     * attached; at construction time it would throw.
     */
    private val fusedLocationClient by lazy { LocationServices.getFusedLocationProviderClient(requireActivity()) }

    /**
     * Koin passes the location client as the view model's creation parameter, so resolving the
     * view model also triggers the lazy client above.
     */
    private val viewModel by viewModel<CreateBusinessAccountViewModel> { parametersOf(fusedLocationClient) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        // Ties disposal to the view lifecycle, so the composition is torn down when the fragment's
        // view is destroyed rather than when the view leaves the window.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        setContent {
            NorneDexTheme(false) {
                CreateBusinessAccountScreen(
                    navController = findNavController(),
                    viewModel = viewModel
                )
            }
        }
    }
}
