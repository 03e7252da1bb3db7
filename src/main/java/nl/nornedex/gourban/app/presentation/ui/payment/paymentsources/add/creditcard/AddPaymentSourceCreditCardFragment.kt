/*
 * Reads the flow, business account id and origin from the host activity's intent, passes them to
 * the Koin-built view model, and renders the Compose screen with that view model. The intent
 * values are lazy, so they are first read when the view model is created, which needs the fragment
 * attached to its activity. onStart and onResume forward those lifecycle events to the view model.
 */
package nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.add.creditcard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import java.io.Serializable
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

const val ORIGIN_FRAGMENT_INTENT_ID = "ORIGIN_FRAGMENT_INTENT_ID"

/**
 * Part of [AddPaymentSourceCreditCardActivity] to add the fragment view and execute behaviour.
 */
class AddPaymentSourceCreditCardFragment : BaseFragment() {

    /**
     * Null when the extra is absent; left as Serializable, so the view model gets whatever value
     * the caller stored.
     */
    internal val paymentSourceFlow: Serializable? by lazy {
        requireActivity().intent.getSerializableExtra(
            AddPaymentSourceCreditCardActivity.PAYMENT_SOURCE_FLOW_INTENT_ID
        )
    }

    // -1 marks a missing business account id
    internal val businessAccountId: Int? by lazy {
        requireActivity().intent.getIntExtra(
            AddPaymentSourceCreditCardActivity.PAYMENT_SOURCE_BUSINESS_ACCOUNT_ID, -1
        ).let { if (it == -1) null else it }
    }

    internal val originFragment: String? by lazy {
        requireActivity().intent.getStringExtra(
            ORIGIN_FRAGMENT_INTENT_ID
        )
    }

    private val viewModel by viewModel<AddPaymentSourceCreditCardViewModel> {
        // Koin hands these parameters over by position, so this order must match the view model
        // definition.
        parametersOf(paymentSourceFlow, businessAccountId, originFragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal to the view lifecycle rather than the fragment, so a recreated view
            // gets a fresh composition.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                NorneDexTheme(false) {
                    AddPaymentSourceCreditCardScreen(viewModel)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onFragmentResume()
    }

    override fun onStart() {
        super.onStart()
        viewModel.onFragmentStart()
    }

}
