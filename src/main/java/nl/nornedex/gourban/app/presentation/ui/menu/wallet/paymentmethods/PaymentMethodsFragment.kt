/*
 * Hosts the payment method choice as Compose content inside a fragment, and builds its view model
 * from the navigation arguments and the device's location client.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.paymentmethods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.gms.location.LocationServices
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** Chooses how to pay for the package in the arguments: the default source or an online method. */
class PaymentMethodsFragment : BaseFragment() {

    private val args: PaymentMethodsFragmentArgs by navArgs()

    /**
     * Lazy, so the activity is only required on first use, which happens when the view model is
     * created.
     */
    private val fusedLocationProviderClient by lazy { LocationServices.getFusedLocationProviderClient(requireActivity()) }

    /**
     * Koin hands both values to the view model's constructor; because the delegate is lazy, the
     * arguments are read only when the view model is first accessed.
     */
    private val viewModel: PaymentMethodsViewModel by viewModel { parametersOf(fusedLocationProviderClient, args.rentalPackage) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Disposes the composition together with the fragment's view rather than the fragment
            // itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                NorneDexTheme(false) {
                    PaymentMethodsScreen(viewModel, findNavController())
                }
            }
        }
}
