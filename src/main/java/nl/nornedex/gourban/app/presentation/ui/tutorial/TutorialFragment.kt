/*
 * Carries the hosting activity's intent extra into Compose: the flow is read lazily, given to Koin
 * as the view model parameter, and TutorialContent renders from that view model.
 */
package nl.nornedex.gourban.app.presentation.ui.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import java.io.Serializable
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment
import nl.nornedex.gourban.app.presentation.ui.tutorial.TutorialActivity.Companion.TUTORIAL_FLOW_INTENT_ID
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Composable tutorial fragment which loads the content for the tutorial flow passed in the activity intent.
 */
class TutorialFragment : BaseFragment() {
    /**
     * Lazy, so the activity is only needed once the view model is first created; null when the
     * intent has no such extra.
     */
    private val tutorialFlow: Serializable? by lazy {
        requireActivity().intent.getSerializableExtra(TUTORIAL_FLOW_INTENT_ID)
    }

    // Inject the required dependencies into the viewModel
    private val viewModel by viewModel<TutorialViewModel> { parametersOf(tutorialFlow) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Disposes the composition when the view lifecycle ends rather than the fragment's, so
            // a recreated view starts a fresh one.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                NorneDexTheme(false) {
                    TutorialContent(viewModel = viewModel)
                }
            }
        }
}
