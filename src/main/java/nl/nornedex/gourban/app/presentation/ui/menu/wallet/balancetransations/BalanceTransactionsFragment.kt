/*
 * Hosts the balance transactions screen in a fragment by returning a ComposeView that draws
 * BalanceTransactionsScreen inside the app theme. The view model comes from Koin with a fused
 * location client built from the host activity. The screen is also given the fragment's nav
 * controller for navigation.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.balancetransations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.google.android.gms.location.LocationServices
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment
import androidx.navigation.fragment.findNavController
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class BalanceTransactionsFragment : BaseFragment() {

    /**
     * The lambda runs only when Koin creates the view model on first access, so requireActivity is
     * called then and the fragment must already be attached.
     */
    private val viewModel: BalanceTransactionsViewModel by viewModel {
        parametersOf(LocationServices.getFusedLocationProviderClient(requireActivity()))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view lifecycle is destroyed, tying it to the
            // fragment's view rather than to the fragment, which can outlive its view on the back
            // stack.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                NorneDexTheme(false) {
                    BalanceTransactionsScreen(viewModel, findNavController())
                }
            }
        }
    }
}
