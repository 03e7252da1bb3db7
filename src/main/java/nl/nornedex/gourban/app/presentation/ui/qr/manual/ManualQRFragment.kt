/*
 * Hosts the manual QR screen as Compose content inside a fragment. The view model comes from Koin,
 * built with a fused location client for the host activity. ManualQRScreen then receives that view
 * model and this fragment's navigation controller.
 */
package nl.nornedex.gourban.app.presentation.ui.qr.manual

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

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ManualQRFragment : BaseFragment() {
    /**
     * The parameter lambda runs only when the view model is first created, so requireActivity()
     * needs the fragment to be attached by then.
     */
    private val viewModel: ManualQRViewModel by viewModel {
        parametersOf(LocationServices.getFusedLocationProviderClient(requireActivity()))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view's lifecycle, not the fragment's, so it
            // is released when the view is destroyed while the fragment object remains.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                // Light colours are forced whatever the system theme is.
                NorneDexTheme(
                    darkTheme = false
                ) {
                    ManualQRScreen(viewModel, findNavController())
                }
            }
        }
    }
}
