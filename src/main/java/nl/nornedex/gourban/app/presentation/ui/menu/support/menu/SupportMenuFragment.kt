/*
 * Shows the support menu as Compose UI inside a fragment. onCreateView builds a ComposeView that
 * draws SupportMenuScreen in NorneDexTheme. It passes the screen the NavController found from this
 * view, so the rows and the back button can navigate.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.support.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.findNavController
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment

class SupportMenuFragment: BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so the UI is torn
            // down with each destroyed view even while the fragment instance lives on.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))

            setContent {
                NorneDexTheme(false) {
                    // findNavController runs while composing, after the view is attached, so
                    // lookup through the parent views can find the host's controller.
                    SupportMenuScreen(navController = findNavController())
                }
            }
        }
    }

}
