/*
 * Renders the station destinations Compose screen in a fragment, with a view model built from the
 * host activity's station id extra and a fused location client, both resolved lazily.
 */
package nl.nornedex.gourban.app.presentation.ui.stationdestinations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class StationDestinationsFragment : BaseFragment() {
	/**
	 * Koin creates the view model on first access inside the content lambda, passing the location
	 * client and station id, so the activity must be attached by then.
	 */
	private val stationDestinationsViewModel: StationDestinationsViewModel by viewModel { parametersOf(fusedLocationProviderClient, stationId) }
	private val stationId by lazy {
		// A missing extra yields -1, which is passed on unchanged.
		requireActivity().intent.getIntExtra(
			STATION_ID,
			-1
		)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View = ComposeView(requireContext()).apply {
		// The composition is disposed with the view lifecycle, not the fragment's.
		setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
		setContent {
			NorneDexTheme(false) {
				StationDestinationsScreen(stationDestinationsViewModel)
			}
		}
	}

	private val fusedLocationProviderClient: FusedLocationProviderClient by lazy {
		LocationServices.getFusedLocationProviderClient(
			requireActivity()
		)
	}

}
