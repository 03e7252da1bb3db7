/*
 * Shows the end-ride summary screen as a Compose view inside a navigation fragment. The fragment's
 * navigation arguments are handed to Koin as parameters for building the view model. The content
 * receives this fragment as its only input.
 */
package nl.nornedex.gourban.app.presentation.ui.endride.summary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.navArgs
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class EndRideSummaryFragment : BaseFragment() {
    private val args: EndRideSummaryFragmentArgs by navArgs()
    /**
     * The delegate is lazy, so args is read only when the view model is first accessed.
     */
    private val viewModel: EndRideSummaryViewModel by viewModel { parametersOf(args) }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext())
        // Ties disposal to the view's lifecycle rather than the fragment's, so the composition is
        // released when the view is destroyed, even while the fragment stays on the back stack.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))

        composeView.setContent {
            NorneDexTheme(false) {
                EndRideSummaryContent(
                    fragment = this
                )
            }
        }

        return composeView
    }
}
