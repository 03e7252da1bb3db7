/*
 * Hosts the registration chapters screen, built in Compose, inside a fragment. One lazily built
 * fused location client is shared by two Koin view models, and the chapters view model also gets
 * the navigation arguments. The view is a ComposeView that draws the screen with the fragment, its
 * nav controller and both view models.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.payment.RegistrationPaymentViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class RegistrationChaptersFragment : BaseFragment() {
    private val args: RegistrationChaptersFragmentArgs by navArgs()
    /**
     * The lazy delegate delays requireActivity until first use, after the fragment is attached, so
     * both view models get the same client.
     */
    private val fusedLocationProviderClient: FusedLocationProviderClient by lazy { LocationServices.getFusedLocationProviderClient(requireActivity()) }
    private val viewModel: RegistrationChaptersViewModel by viewModel { parametersOf(args, fusedLocationProviderClient) }
    private val paymentViewModel: RegistrationPaymentViewModel by viewModel { parametersOf(fusedLocationProviderClient) }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the back stack, so the view model may be
        // told more than once.
        viewModel.fragmentOnStart()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, not the
            // fragment's own lifecycle.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                NorneDexTheme(false) {
                    RegistrationChaptersScreen(
                        this@RegistrationChaptersFragment,
                        findNavController(),
                        viewModel,
                        paymentViewModel
                    )
                }
            }
        }
    }
}
