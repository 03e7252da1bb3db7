/*
 * Shows the business account owner screen in Compose and passes fragment lifecycle events to a
 * Koin-provided view model. The view model is built on first access from this fragment's
 * navigation arguments and a location client. onCreate may raise the created dialog from a
 * one-time flag left in the back stack entry's saved state. onViewCreated listens for a
 * payment-source fragment result.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.owner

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

class BusinessAccountOwnerFragment : BaseFragment() {

    private val navArgs by navArgs<BusinessAccountOwnerFragmentArgs>()

    /**
     * Lazy because requireActivity() only works once the fragment is attached. The client is first
     * created when the view model is built.
     */
    private val fusedLocationClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(requireActivity())
    }
    /**
     * Built by Koin on first access with these two parameters. navArgs is read from the fragment's
     * arguments at that moment.
     */
    private val viewModel: BusinessAccountOwnerViewModel by viewModel {
        parametersOf(
            navArgs,
            fusedLocationClient,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal to the view lifecycle rather than the fragment's. This means the
        // composition is released when the view is torn down, even if the fragment stays on the
        // back stack.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        setContent {
            NorneDexTheme(false) {
                BusinessAccountOwnerContent(this, viewModel)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Straight from the create flow, the new owner first sees the created dialog
        if (savedInstanceState == null && findNavController().currentBackStackEntry?.savedStateHandle?.remove<Boolean>("business_account_created") == true) {
            // remove() both reads and clears the flag, so a later return to this entry does not
            // show the dialog again. The null savedInstanceState check skips it after a
            // configuration change or process restore.
            viewModel.showBusinessAccountCreated.value = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The result bundle is ignored; only the arrival of a result under this key matters.
        setFragmentResultListener("add_payment_source_success_request_key_manage") { _, _ ->
            viewModel.onPaymentMethodAdded()
        }
    }
}
