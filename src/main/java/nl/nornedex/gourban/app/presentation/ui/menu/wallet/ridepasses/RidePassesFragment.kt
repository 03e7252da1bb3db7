/*
 * Hosts the ride passes screen in a fragment by building a Compose view around RidePassesScreen.
 * It gets RidePassesViewModel from Koin, giving it a fused location client as a parameter, and
 * passes the screen the fragment's NavController for its navigation.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.ridepasses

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

class RidePassesFragment : BaseFragment() {

    /**
     * Lazy because requireActivity throws before the fragment is attached; it is first read when
     * the view model is created.
     */
    private val fusedLocationProviderClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(requireActivity())
    }

    /**
     * The location client goes through parametersOf, so Koin's RidePassesViewModel definition must
     * take it as a parameter.
     */
    private val viewModel: RidePassesViewModel by viewModel {
        parametersOf(fusedLocationProviderClient)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties the composition to the view lifecycle, not the fragment's, so it is disposed
            // when the view is destroyed and built again in the next onCreateView.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                NorneDexTheme(false) {
                    RidePassesScreen(viewModel = viewModel, navController = findNavController())
                }
            }
        }
    }

}
