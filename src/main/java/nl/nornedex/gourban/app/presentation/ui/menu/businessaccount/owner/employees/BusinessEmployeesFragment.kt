/*
 * Shows the business employees screen as Compose content inside a fragment. Its navigation
 * arguments are passed to Koin when the view model is first requested.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.owner.employees

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.navArgs
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class BusinessEmployeesFragment : BaseFragment() {

    private val args by navArgs<BusinessEmployeesFragmentArgs>()

    val viewModel by viewModel<BusinessEmployeesViewModel> {
        parametersOf(args)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = ComposeView(requireContext()).also {
        // Disposing with the view lifecycle frees the composition when the fragment's view is
        // destroyed, for example while the fragment stays on the back stack.
        it.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        it.setContent {
            NorneDexTheme(false) {
                // Here it is the ComposeView from the enclosing also block.
                BusinessEmployeesContent(it, this)
            }
        }
    }
}
