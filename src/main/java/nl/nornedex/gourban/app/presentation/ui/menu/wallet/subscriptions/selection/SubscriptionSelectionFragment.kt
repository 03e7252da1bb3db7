/*
 * Hosts the subscription selection screen in a fragment by returning a ComposeView that renders
 * SubscriptionSelectionScreen inside the app theme, with the fragment's nav controller for
 * navigation. The view model is resolved through Koin and gets the fragment's location client as a
 * parameter.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.subscriptions.selection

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

class SubscriptionSelectionFragment : BaseFragment() {
    /**
     * Lazy because requireActivity only works once the fragment is attached; it is first read when
     * the view model is built.
     */
    private val fusedLocationProviderClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(requireActivity())
    }

    private val viewModel: SubscriptionSelectionViewModel by viewModel {
        parametersOf(fusedLocationProviderClient)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view lifecycle, so it is torn down when the
            // view is destroyed even if the fragment stays on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                NorneDexTheme(false) {
                    SubscriptionSelectionScreen(viewModel, findNavController())
                }
            }
        }
    }
}
