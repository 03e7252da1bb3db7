/*
 * Hosts the damage photo screen in a fragment. onCreateView returns a ComposeView that renders
 * DamagePictureScreen under NorneDexTheme. It passes the fragment itself, its NavController and a
 * Koin-resolved DamagePictureViewModel.
 */
package nl.nornedex.gourban.app.presentation.ui.damage.reportdamage.damagepicture

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel

class DamagePictureFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // Ties the composition to the fragment's view lifecycle, so it is disposed when the view
        // is destroyed even while the fragment instance itself stays on the back stack.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))

        setContent {
            NorneDexTheme(false) {
                DamagePictureScreen(
                    fragment = this@DamagePictureFragment,
                    navController = this@DamagePictureFragment.findNavController(),
                    viewModel = this@DamagePictureFragment.getViewModel<DamagePictureViewModel>(),
                )
            }
        }
    }
}
