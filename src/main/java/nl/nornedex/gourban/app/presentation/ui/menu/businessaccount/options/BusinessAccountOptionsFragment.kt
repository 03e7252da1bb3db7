/*
 * Hosts the business account options screen as Compose content inside a fragment. Each click
 * callback of the screen becomes a navigation call, and the screen also receives the parsed
 * navigation arguments.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.options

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

class BusinessAccountOptionsFragment : BaseFragment() {

    /**
     * Resolved lazily from the fragment's arguments bundle on first access, so a missing key falls
     * back to the defaults in the args class.
     */
    private val args: BusinessAccountOptionsFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view lifecycle, so a fragment kept on the
            // back stack without a view does not keep the composition alive.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                NorneDexTheme(false) {
                    BusinessAccountOptionsCallback(
                        onCreateBusinessAccountClick = {
                            findNavController().navigate(BusinessAccountOptionsFragmentDirections.actionBusinessAccountOptionsFragmentToCreateBusinessAccountFragment())
                        },
                        onJoinBusinessAccountClick = {
                            findNavController().navigate(BusinessAccountOptionsFragmentDirections.actionBusinessAccountOptionsFragmentToJoinBusinessAccountFragment())
                        },
                        onCheckoutClick = { url ->
                            findNavController().navigate(BusinessAccountOptionsFragmentDirections.actionGlobalWebViewFragment(url))
                        },
                        onBackClick = { findNavController().navigateUp() },
                        args = args
                    )
                }
            }
        }
    }
}
