/*
 * Shows the voucher screen as Compose content inside a fragment. Koin builds the view model with
 * the navigation arguments and a fused location client for the host activity. The fragment hides
 * the soft keyboard when the view model asks, and it passes the nav controller on to the screen.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.voucher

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
import nl.nornedex.gourban.app.utils.hideKeyboard
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class VoucherFragment : BaseFragment() {

    private val args: VoucherFragmentArgs by navArgs()

    /**
     * Built lazily, so it needs a host activity and arguments when first read.
     */
    private val viewModel: VoucherViewModel by viewModel {
        parametersOf(
            args,
            LocationServices.getFusedLocationProviderClient(requireActivity())
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties the composition to the view lifecycle, not the fragment's, so it is rebuilt
            // along with the view.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )

            // Does nothing while the fragment has no view, because of the safe call on view.
            viewModel.hideKeyboard.collect(viewLifecycleOwner) {
                view?.hideKeyboard()
            }

            setContent {
                NorneDexTheme(false) {
                    VoucherScreen(viewModel, findNavController())
                }
            }
        }
    }
}
