package nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.manage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ManagePaymentSourcesFragment : BaseFragment() {

    companion object {
        const val ADD_PAYMENT_SOURCE_SUCCESS_REQUEST_KEY_MANAGE = "add_payment_source_success_request_key_manage"
    }

    private val fusedLocationProviderClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(requireActivity())
    }

    private val args by navArgs<ManagePaymentSourcesFragmentArgs>()
    private val viewModel by viewModel<ManagePaymentSourcesViewModel> {
        parametersOf(
            args.paymentSourceFlow,
            args.businessAccountId.let { if (it == -1) null else it },
            args.originFragment,
            fusedLocationProviderClient,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed with the view lifecycle, not the fragment, so it is
            // rebuilt along with the view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                NorneDexTheme(false) {
                    ManagePaymentSourcesScreen(viewModel = viewModel, navController = findNavController())
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When adding a source succeeds, the result is passed up under this screen's own key and
        // this screen is left, so the caller sees the success without knowing about the add
        // screen. The Account menu takes no result, and one left unread would show in a wallet
        // opened later, so none is passed up to it.
        setFragmentResultListener("add_payment_source_success_request_key") { _, _ ->
            if (findNavController().previousBackStackEntry?.destination?.id != R.id.accountMenuFragment) {
                setFragmentResult(
                    ADD_PAYMENT_SOURCE_SUCCESS_REQUEST_KEY_MANAGE,
                    bundleOf()
                )
            }
            findNavController().navigateUp()
        }
    }
}
