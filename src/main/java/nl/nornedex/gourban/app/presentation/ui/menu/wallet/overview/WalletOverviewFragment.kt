/*
 * Shows the wallet overview screen as a Compose view and gets its view model from Koin, passing
 * the navigation arguments and a fused location client as parameters. The composition is torn down
 * when the view lifecycle is destroyed. Each resume, and each fragment result posted under the
 * add-payment-source key, is passed on to the view model.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.navArgs
import com.google.android.gms.location.LocationServices
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class WalletOverviewFragment : BaseFragment() {
    /**
     * The parameter lambda runs only when viewModel is first read. In this class that read happens
     * in the Compose content, in onResume or in the result listener, so args and the location
     * client are not resolved during construction.
     */
    private val viewModel: WalletOverviewViewModel by viewModel { parametersOf(args, fusedLocationProviderClient) }

    /**
     * Lazy because requireActivity throws until the fragment is attached to an activity.
     */
    private val fusedLocationProviderClient by lazy { LocationServices.getFusedLocationProviderClient(requireActivity()) }

    private val args: WalletOverviewFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is tied to the view lifecycle, not the fragment lifecycle, so it is
            // disposed when the view is destroyed even if the fragment stays on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                NorneDexTheme(false) {
                    OverviewContent(
                        handler = { viewModel },
                        container = this,
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onWalletOverviewResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The key must match the one the add-payment-source flow uses when it sets its result, or
        // onPaymentMethodAdded is never called.
        setFragmentResultListener("add_payment_source_success_request_key_manage") { _, _ ->
            viewModel.onPaymentMethodAdded()
        }
    }
}
