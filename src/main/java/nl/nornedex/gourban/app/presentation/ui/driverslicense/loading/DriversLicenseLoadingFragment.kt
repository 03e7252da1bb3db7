/*
 * Hosts the pending-verification screen by returning a ComposeView instead of inflating a layout.
 * The composition is tied to the fragment's view lifecycle. The screen receives this fragment's
 * NavController, so its continue and back actions navigate within the graph that contains the
 * fragment.
 */
package nl.nornedex.gourban.app.presentation.ui.driverslicense.loading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment

class DriversLicenseLoadingFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, so it
            // lives exactly as long as this view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                // The flag passed is false; see NorneDexTheme for its meaning.
                NorneDexTheme(false) {
                    // The qualified this is needed because inside apply the receiver is the
                    // ComposeView, not the fragment.
                    DriversLicenseLoadingScreen(navController = this@DriversLicenseLoadingFragment.findNavController())
                }
            }
        }
    }
}
