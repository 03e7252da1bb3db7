/*
 * Hosts the driver's license verification screen in a fragment. It builds a ComposeView whose
 * content receives three things: a Koin-provided view model, the fragment's nav controller and the
 * vehicle type read from the navigation arguments.
 */
package nl.nornedex.gourban.app.presentation.ui.driverslicense.verification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class DriversLicenseVerificationFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Disposes the composition when the view lifecycle is destroyed, not the fragment. A
        // fragment kept on the back stack therefore rebuilds its UI with its next view.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        setContent {
            NorneDexTheme(false) {
                DriversLicenseVerificationScreen(
                    viewModel = viewModel,
                    navController = findNavController(),
                    registrationVehicleType = args.registrationVehicleType,
                )
            }
        }
    }

    /**
     * Both delegates are lazy and resolve on first access inside setContent, so declaring them
     * after onCreateView is harmless.
     */
    private val viewModel: DriversLicenseVerificationViewModel by viewModel()
    private val args: DriversLicenseVerificationFragmentArgs by navArgs()
}
