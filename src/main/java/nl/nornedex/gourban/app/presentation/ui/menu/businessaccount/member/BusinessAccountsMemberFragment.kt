/*
 * Hosts the business-account member screen as a fragment whose whole view is a ComposeView showing
 * BusinessAccountsMemberScreen in the app theme, with a Koin view model.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.member

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.findNavController
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel

class BusinessAccountsMemberFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View = ComposeView(context = requireContext()).apply {
        // The composition is disposed with the fragment's view rather than the fragment, so a view
        // rebuilt from the back stack gets a fresh composition.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        setContent {
            NorneDexTheme(false) {
                // findNavController is called on the ComposeView, the receiver of apply, while
                // getViewModel is called on the fragment so the view model is scoped to it.
                BusinessAccountsMemberScreen(
                    navController = findNavController(),
                    viewModel = this@BusinessAccountsMemberFragment.getViewModel()
                )
            }
        }
    }
}
