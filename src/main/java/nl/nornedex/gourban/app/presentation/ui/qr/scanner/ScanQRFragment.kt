/*
 * Hosts the QR scan screen as a fragment whose view is a ComposeView rendering ScanQRScreen inside
 * the app theme. The view model comes from Koin and is given a fused location client built from
 * the host activity, so it can only be resolved while the fragment is attached.
 */
package nl.nornedex.gourban.app.presentation.ui.qr.scanner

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

class ScanQRFragment : BaseFragment() {
    private val viewModel by viewModel<ScanQRViewModel>(
        parameters = { parametersOf(LocationServices.getFusedLocationProviderClient(requireActivity())) })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the fragment's view lifecycle rather than to the
        // fragment itself.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        setContent {
            NorneDexTheme(false) {
                ScanQRScreen(viewModel, findNavController())
            }
        }
    }
}
