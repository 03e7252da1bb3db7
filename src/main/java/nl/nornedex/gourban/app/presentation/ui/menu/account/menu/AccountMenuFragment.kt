/*
 * Hosts the account menu as a Compose screen inside a fragment and hands it the Koin-provided view
 * model and the fragment's navigation controller.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.account.menu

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

class AccountMenuFragment : BaseFragment() {
    private val viewModel: AccountMenuViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal to the view lifecycle rather than the fragment's, so a view recreated
        // after back navigation gets a fresh composition.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        setContent {
            NorneDexTheme(false) {
                AccountMenuScreen(viewModel, findNavController())
            }
        }
    }
}
