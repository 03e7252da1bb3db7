/*
 * Hosts the ride pass history Compose screen in a fragment and gives it a Koin view model and the
 * fragment's navigation controller.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.ridepasses.history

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

/** The ride passes bought, newest first, page by page. */
class RidePassesHistoryFragment : BaseFragment() {

    /**
     * Created on first access, with no constructor parameters passed.
     */
    private val viewModel: RidePassesHistoryViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view is destroyed, not only when the
            // fragment itself is.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                NorneDexTheme(false) {
                    // The screen navigates through this fragment's controller.
                    RidePassesHistoryScreen(viewModel, findNavController())
                }
            }
        }
}
