/*
 * Shows a Compose screen inside a fragment, passing it the Koin view model and this fragment's
 * NavController. The view model is created lazily on first use and is shared by the screen and
 * onResume, so each resume, the first one included, calls loadUser on the instance the screen is
 * drawing.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.vehiclecategoryrequirement.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class VehicleCategoryRequirementOverviewFragment : BaseFragment() {
    private val viewModel: VehicleCategoryRequirementOverviewViewModel by viewModel()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Tying disposal to the view lifecycle lets the composition go when the view is destroyed,
        // for example while the fragment sits on the back stack.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        setContent {
            NorneDexTheme(false) {
                VehicleCategoryRequirementOverviewScreen(viewModel, findNavController())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refresh the user whenever the screen comes back to the foreground
        viewModel.loadUser()
    }
}
