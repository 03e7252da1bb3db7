/*
 * Builds this fragment's whole UI in Compose. onCreateView returns a ComposeView whose content
 * wraps the screen in NorneDexTheme and obtains JoinBusinessAccountViewModel through
 * createViewModelLazy. The three closure classes act as the owner, store and factory producers for
 * that call. The resulting view model is passed, with the NavController, to
 * JoinBusinessAccountScreen.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.join

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.findNavController
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment

class JoinBusinessAccountFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so the Compose
            // tree lives exactly as long as the fragment's view.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner),
            )
            setContent {
                NorneDexTheme(false) {
                    val fragment = this@JoinBusinessAccountFragment
                    // Resolves the view model through Koin with the fragment as its store owner
                    val ownerProducer = JoinBusinessAccountFragmentOnCreateViewInvokeInlinedGetViewModelDefaultClosure1x1x1x1(fragment)
                    // One owner producer feeds both the store producer and the factory, so the
                    // view model lives in the fragment's own store. Reading .value during
                    // composition gives every recomposition that same instance.
                    val viewModel = fragment.createViewModelLazy(
                        JoinBusinessAccountViewModel::class,
                        JoinBusinessAccountFragmentOnCreateViewInvokeInlinedGetViewModelDefaultClosure1x1x1x3(ownerProducer),
                        factoryProducer = JoinBusinessAccountFragmentOnCreateViewInvokeInlinedGetViewModelDefaultClosure1x1x1x2(
                            ownerProducer,
                            null,
                            null,
                            fragment,
                        ),
                    ).value
                    // findNavController here is the View extension on the ComposeView, so the view
                    // must sit inside a navigation host.
                    JoinBusinessAccountScreen(findNavController(), viewModel)
                }
            }
        }
    }
}
