/*
 * Shows the edit-name screen by hosting Compose content inside a fragment. The Koin-supplied view
 * model and this fragment's NavController are passed to EditNameScreen, which does the loading,
 * editing and saving. The composition is tied to the view lifecycle, not the fragment lifecycle.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.editname

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.findNavController
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

@StabilityInferred(parameters = 0)
class EditNameFragment : BaseFragment() {

    /**
     * Resolved lazily by Koin and scoped to this fragment, so it keeps its state across view
     * re-creation.
     */
    private val viewModel: EditNameViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A ComposeView replaces an inflated layout; the whole UI is the composable below.
        return ComposeView(requireContext()).apply {
            // Dispose of the Composition when the view's LifecycleOwner is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                NorneDexTheme(false) {
                    // findNavController() is resolved from this view, so it must run after the
                    // view is attached, which happens when the content composes.
                    EditNameScreen(viewModel, findNavController())
                }
            }
        }
    }

}
