/*
 * Hosts the edit email Compose screen in a fragment, passing it a Koin view model and this
 * fragment's navigation controller.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.editemail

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

class EditEmailFragment : BaseFragment() {

    /**
     * Resolved lazily by Koin on first access, scoped to this fragment.
     */
    private val viewModel: EditEmailViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireContext()).apply {
        // Disposes the composition when the view lifecycle ends, so it follows the fragment's view
        // rather than the fragment.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        setContent {
            NorneDexTheme(false) {
                EditEmailScreen(viewModel, findNavController())
            }
        }
    }

}
