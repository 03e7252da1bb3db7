/*
 * Hosts the user menu by returning a ComposeView that renders UserMenuScreen inside the app theme,
 * passing it the view model and this fragment's nav controller. The view model is built through
 * Koin with a fused location client made from the host activity. On every resume the fragment
 * calls the view model's resume hook.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.usermenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class UserMenuFragment : BaseFragment() {

    /**
     * Lazy, so requireActivity runs only on first use, after the fragment is attached. Calling it
     * before attachment throws.
     */
    private val fusedLocationProviderClient: FusedLocationProviderClient by
            lazy { LocationServices.getFusedLocationProviderClient(requireActivity()) }

    /**
     * Koin hands the location client to the view model as a construction parameter, which first
     * reads the lazy client.
     */
    private val viewModel: UserMenuViewModel by viewModel {
        parametersOf(fusedLocationProviderClient)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Dispose of the Composition when the view's LifecycleOwner is destroyed
            setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                NorneDexTheme(false) {
                    UserMenuScreen(
                            viewModel = viewModel,
                            navController = findNavController()
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.fragmentOnResume()
    }
}
