/*
 * Shows the account details screen in Compose inside a fragment. Its view model is resolved
 * through Koin, with a fused location client passed as a parameter. Both the client and the view
 * model are created lazily on first access.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.account.accountdetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.google.android.gms.location.LocationServices
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AccountDetailsFragment : BaseFragment() {

    /**
     * requireActivity() throws if the fragment is not attached, so this must not be read before
     * attachment.
     */
    private val fusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(requireActivity())
    }

    private val viewModel by viewModel<AccountDetailsViewModel> {
        parametersOf(
            fusedLocationProviderClient
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is tied to the view lifecycle, not the fragment's, so a fragment
            // kept on the back stack disposes its UI when its view is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                NorneDexTheme(false) {
                    DefaultCallback(fragment = this@AccountDetailsFragment, view = this)
                }
            }
        }
    }
}
