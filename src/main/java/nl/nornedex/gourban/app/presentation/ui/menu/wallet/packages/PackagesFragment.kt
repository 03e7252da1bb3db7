/*
 * Hosts the buy-package Compose screen inside a fragment. The returned ComposeView renders
 * PackagesScreen with a Koin-provided PackagesViewModel. That view model receives a fused location
 * client built from the hosting activity. Both are lazy, so nothing is created until the
 * composition first reads the view model.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.packages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import com.google.android.gms.location.LocationServices
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Fragment which represents the buy rental package screen
 */
class PackagesFragment : BaseFragment() {

    // Android
    private val fusedLocationClientLazy = lazy {
        // requireActivity throws if the fragment is detached, so this is only safe to evaluate
        // after attachment; it is first read inside the view model parameters lambda.
        LocationServices.getFusedLocationProviderClient(requireActivity())
    }

    // ViewModels
    private val viewModelLazy: Lazy<PackagesViewModel> = viewModel {
        parametersOf(fusedLocationClientLazy.value)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Dispose of the Composition when the view's LifecycleOwner is destroyed
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                NorneDexTheme(
                    false
                ) {
                    // Reading the lazy here, during composition, is what first creates the view
                    // model and so starts its loading.
                    PackagesScreen(
                        viewModel = viewModelLazy.value,
                        navController = findNavController()
                    )
                }
            }
        }
    }
}
