/*
 * Parses the end-ride summary arguments once, builds the view model with them and passes their
 * isEndRideFlow flag to the screen.
 */
package nl.nornedex.gourban.app.presentation.ui.endride.summary

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.fragment.findNavController
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun EndRideSummaryContent(fragment: EndRideSummaryFragment) {
    val args = remember { EndRideSummaryFragmentArgs.fromBundle(fragment.requireArguments()) }
    // Both values are held in remember, so recomposition reuses the parsed arguments and the same
    // view model.
    val viewModel = remember { fragment.getViewModel<EndRideSummaryViewModel> { parametersOf(args) } }
    EndRideSummaryScreen(viewModel, fragment.findNavController(), args.isEndRideFlow)
}
