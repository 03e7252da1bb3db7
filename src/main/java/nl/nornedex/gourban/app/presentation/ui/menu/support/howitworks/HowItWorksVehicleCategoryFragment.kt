/*
 * Hosts the vehicle category screen in a fragment. A ComposeView wraps the screen in the app theme
 * and passes it the Koin view model and this fragment's nav controller.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.support.howitworks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

class HowItWorksVehicleCategoryFragment : Fragment() {

    /**
     * Koin resolves this lazily and scopes it to this fragment, so it outlives configuration
     * changes.
     */
    private val viewModel by viewModel<HowItWorksVehicleCategoryViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal to the view lifecycle rather than the fragment's, so a fragment kept on
        // the back stack drops its composition along with its view.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
        )
        setContent {
            NorneDexTheme(false) {
                HowItWorksVehicleCategoryScreen(
                    viewModel = viewModel,
                    navController = findNavController()
                )
            }
        }
    }
}
