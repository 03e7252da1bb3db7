/*
 * Shows the damage list as Compose content inside a fragment. Its DamageListViewModel is built by
 * Koin from the navigation arguments and a vehicle category id read from the hosting activity's
 * intent.
 */
package nl.nornedex.gourban.app.presentation.ui.damage.reportdamage.damagelist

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

class DamageListFragment : BaseFragment() {

    /**
     * This is read on first use, and the cast throws if the intent lacks this extra or holds
     * something other than an Int.
     */
    private val vehicleCategoryId: Int by lazy {
        requireActivity().intent.getSerializableExtra("DAMAGES_VEHICLE_CATEGORY_ID_INTENT_ID") as Int
    }

    private val args: DamageListFragmentArgs by navArgs()
    private val viewModel: DamageListViewModel by viewModel {
        parametersOf(
            args,
            vehicleCategoryId
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle rather than to the
            // fragment itself, so a recreated view starts a fresh composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                NorneDexTheme(false) {
                    DamageListContent(this@DamageListFragment)
                }
            }
        }
    }
}
