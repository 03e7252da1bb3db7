/*
 * Hosts the Compose bank-selection screen in a fragment, passing the navigation arguments to a
 * Koin-built PaymentBanksViewModel and handing it, with the fragment's NavController, to
 * PaymentBanksScreen.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.paymentmethods.banks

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
import org.koin.core.parameter.parametersOf

class PaymentBanksFragment : BaseFragment() {

    private val args: PaymentBanksFragmentArgs by navArgs()
    /**
     * Both delegates are lazy, so the arguments are read only when the view model is first needed,
     * which happens when the content first composes.
     */
    private val viewModel: PaymentBanksViewModel by viewModel { parametersOf(args) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposal follows the view lifecycle, so the composition is torn down with the view
            // even if the fragment itself stays on the back stack.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )

            setContent {
                NorneDexTheme(false) {
                    PaymentBanksScreen(viewModel, findNavController())
                }
            }
        }
    }
}
