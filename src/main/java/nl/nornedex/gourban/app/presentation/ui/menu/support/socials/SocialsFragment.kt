/*
 * Hosts the socials screen inside a Fragment by returning a ComposeView instead of an inflated
 * layout. The view renders SocialsScreen under the light app theme and hands it this fragment's
 * NavController, which the screen uses for back navigation.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.support.socials

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController

import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment

@StabilityInferred(parameters = 0)
class SocialsFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal to the fragment's view lifecycle rather than the fragment's own, so
            // when the view is destroyed and later recreated from the back stack, a fresh
            // composition is built and the old one is not kept alive.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                NorneDexTheme(darkTheme = false) {
                    // The qualified this is needed because inside apply the receiver is the
                    // ComposeView, and only the fragment can resolve its NavController here.
                    SocialsScreen(navController = this@SocialsFragment.findNavController())
                }
            }
        }
    }
}
