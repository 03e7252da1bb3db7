package nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.add.selection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.navArgs
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * ### This is the add payment source selection screen fragment.
 *
 * This is the screen where users can add a payment source to their account.
 *
 * @see AddPaymentSourceSelectionViewModel for the view model.
 */
class AddPaymentSourceSelectionFragment : BaseFragment() {

    /**
     * ### The received arguments through navigation.
     *
     * These navigation arguments are sent when making the navigation from a previous fragment.
     */
    private val args by navArgs<AddPaymentSourceSelectionFragmentArgs>()

    /**
     * ### The [FusedLocationProviderClient] to manage the device's location.
     *
     */
    private val fusedLocationProviderClient: FusedLocationProviderClient by lazy {
        // This is lazy because requireActivity() is only valid once the fragment is attached.
        LocationServices.getFusedLocationProviderClient(requireActivity())
    }

    /**
     * ### The view model holds the data regarding the add payment source selection screen state.
     * The view model of this screen hold the state regarding all data needing for the presented screen.
     *
     * @see AddPaymentSourceSelectionViewModel for the view model.
     */
    internal val viewModel by viewModel<AddPaymentSourceSelectionViewModel> {
        // The order of these parameters must match the view model's constructor as resolved by
        // Koin.
        parametersOf(
            args.paymentSourceFlow,
            if (args.businessAccountId == -1) null else args.businessAccountId,
            args.originFragment,
            fusedLocationProviderClient
        )
    }

    /**
     * @see BaseFragment
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // The composition is disposed with the fragment's view lifecycle rather than its
            // window, so it does not outlive the view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                NorneDexTheme(false) {
                    PaymentSourceSelectionContent(
                        composeTestRule = this,
                        addPaymentMethodsContentFragment = this@AddPaymentSourceSelectionFragment
                    )
                }
            }
        }

    companion object {

        /**
         * ### The request key to detect success in adding a payment source.
         */
        const val ADD_PAYMENT_SOURCE_SUCCESS_REQUEST_KEY = "add_payment_source_success_request_key"
    }
}
