/*
 * Hosts the subscription payment-source screen in a ComposeView inside a fragment, with a view
 * model built from a location client and the navigation arguments. The screen gets the view model
 * and the nav controller, and handles its own state and navigation. When the add-payment-source
 * flow posts a success result, the fragment asks the view model to reload the default payment
 * source, so the screen shows the new source.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.subscriptions.paymentsource

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SubscriptionPaymentSourceFragment : BaseFragment() {
    private val args: SubscriptionPaymentSourceFragmentArgs by navArgs()
    /**
     * This is lazy because requireActivity() throws until the fragment is attached. It is first
     * read when the view model is created.
     */
    private val fusedLocationProviderClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(requireActivity())
    }
    private val viewModel: SubscriptionPaymentSourcesViewModel by viewModel {
        // These are handed to the view model's factory in this order. They are evaluated only when
        // viewModel is first accessed, which happens during composition in onCreateView.
        parametersOf(
            fusedLocationProviderClient, args
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal to the view lifecycle rather than the fragment, so a view recreated after
        // back navigation gets a fresh composition.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        setContent {
            NorneDexTheme(false) {
                SubscriptionPaymentSourceScreen(viewModel, findNavController())
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The key must match the one the add-payment-source flow uses to set its result. Any
        // result under it triggers a reload, and the key and bundle arguments are not read.
        setFragmentResultListener("add_payment_source_success_request_key") { key, bundle ->
            viewModel.getDefaultPaymentSource()
        }
    }
}
