/*
 * Shows the contact screen from a fragment by returning a ComposeView that draws ContactScreen in
 * NorneDexTheme, handing it the fragment's NavController and a Koin view model built with the
 * activity's fused location client.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.support.contact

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
 * A fragment that represents the contact UI.
 */
class ContactFragment : BaseFragment() {
	/**
	 * Resolved lazily, so requireActivity() runs only on first use, once the fragment is attached.
	 */
	private val viewModel: ContactViewModel by viewModel {
		parametersOf(
			LocationServices.getFusedLocationProviderClient(
				requireActivity(),
			),
		)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View = ComposeView(requireContext()).apply {
		// Tied to the view lifecycle, so the composition is disposed whenever the fragment's view
		// is destroyed.
		setViewCompositionStrategy(
			strategy = ViewCompositionStrategy.DisposeOnLifecycleDestroyed(
				lifecycleOwner = viewLifecycleOwner,
			),
		)

		setContent {
			NorneDexTheme(false) {
				ContactScreen(
					viewModel = viewModel,
					navController = findNavController(),
				)
			}
		}
	}
}
