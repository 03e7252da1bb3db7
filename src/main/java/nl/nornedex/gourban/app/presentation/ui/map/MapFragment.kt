/*
 * Hosts the map screen as a Compose view and turns view-model events into launches of other
 * activities. onCreateView subscribes to the events of MapViewModel and RentalRatingViewModel, and
 * each event opens its own screen. It then sets MapScreen as the content. Results from those
 * screens return through launchers that are registered when the fragment is constructed. Those
 * launchers write back into the two view models: the damage dialog flag, the selected station, the
 * rental rating, and the start of the end-rental step. onResume and onPause are forwarded to
 * MapViewModel.
 */
package nl.nornedex.gourban.app.presentation.ui.map

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.navArgs
import com.google.android.gms.location.LocationServices
import com.mapbox.maps.ResourceOptionsManager
import com.mapbox.maps.TileStoreUsageMode
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleType
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment
import nl.nornedex.gourban.app.presentation.ui.damage.DamageActivity
import nl.nornedex.gourban.app.presentation.ui.endride.EndRideActivity
import nl.nornedex.gourban.app.presentation.ui.registration.carsharing.CarSharingSignUpActivity
import nl.nornedex.gourban.app.presentation.ui.stationdestinations.STATION_DESTINATIONS_RESULT
import nl.nornedex.gourban.app.presentation.ui.stationdestinations.StationDestinationsActivity
import nl.nornedex.gourban.app.presentation.ui.tutorial.TutorialFlow
import nl.nornedex.gourban.app.utils.context.getActivity
import nl.nornedex.gourban.app.utils.context.showTutorialFlow
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Result extra keys; endRideLauncher reads the returned rating id and star count under the first
 * two.
 */
internal const val RENTAL_RATING_ID = "RENTAL_RATING_ID"
internal const val RENTAL_RATING_STARS = "RENTAL_RATING_STARS"
internal const val REPORT_DAMAGE_SUCCESSFUL = "REPORT_DAMAGE_SUCCESSFUL"

class MapFragment : BaseFragment() {
    /**
     * Lazy, so requireActivity runs only when the client is first read, which happens when Koin
     * builds MapViewModel; reading it before the fragment is attached would throw.
     */
    private val fusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(requireActivity())
    }

    private val args by navArgs<MapFragmentArgs>()

    /**
     * Koin builds MapViewModel with the navigation args and the location client passed as
     * parameters.
     */
    private val mapViewModel by viewModel<MapViewModel> { parametersOf(args, fusedLocationProviderClient) }

    private val rentalRatingViewModel by viewModel<RentalRatingViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Map tiles are only read from the tile store, never written to it
            ResourceOptionsManager.getDefault(requireContext(), "YOUR_MAPBOX_ACCESS_TOKEN").update {
                tileStoreUsageMode(TileStoreUsageMode.READ_ONLY)
            }.also {
                // Ties disposal of the composition to the fragment's view lifecycle rather than to
                // the host activity.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
                )

                // Each collector below is bound to viewLifecycleOwner and turns one view-model
                // event into a screen launch; the damage screen receives the vehicle's id,
                // category id, type, branch and position as extras.
                mapViewModel.onNavigateToDamageEvent.collect(viewLifecycleOwner) { currentVehicle ->
                    val intent = Intent(context, DamageActivity::class.java)
                    intent.putExtra("DAMAGES_VEHICLE_ID_INTENT_ID", currentVehicle.id)
                    intent.putExtra("DAMAGES_VEHICLE_CATEGORY_ID_INTENT_ID", currentVehicle.vehicleCategory.id)
                    intent.putExtra("DAMAGES_VEHICLE_TYPE_INTENT_ID", currentVehicle.vehicleType)
                    intent.putExtra("DAMAGES_VEHICLE_BRANCH_INTENT_ID", currentVehicle.branchId)
                    intent.putExtra("DAMAGES_VEHICLE_LOCATION_INTENT_ID", currentVehicle.position)
                    // Launched through damageLauncher so that an OK result can show the success
                    // dialog.
                    damageLauncher.launch(intent)
                    // Slides the new screen up from the bottom while this one holds; if
                    // getActivity returns null, no transition is set.
                    context.getActivity()?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold)
                }

                rentalRatingViewModel.onNavigateToEndRentalEvent.collect(viewLifecycleOwner) { currentRentalRating ->
                    val intent = Intent(context, EndRideActivity::class.java)
                    intent.putExtra("rental_id_intent_id", currentRentalRating.id)
                    // A rental with no vehicle is sent as VehicleType.UNKNOWN.
                    intent.putExtra("rental_vehicle_type_intent_id", currentRentalRating.vehicle?.vehicleType ?: VehicleType.UNKNOWN)
                    endRideLauncher.launch(intent)
                    context.getActivity()?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold)
                }

                mapViewModel.onNavigateToStationDestinations.collect(viewLifecycleOwner) { stationId ->
                    val intent = Intent(context, StationDestinationsActivity::class.java)
                    intent.putExtra("STATION_ID", stationId)
                    stationDestinationsLauncher.launch(intent)
                    context.getActivity()?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold)
                }

                rentalRatingViewModel.showEndRentalTutorial.collect(viewLifecycleOwner) {
                    // Passing tutorialLauncher means an OK result from this tutorial continues to
                    // the end-rental step.
                    context.showTutorialFlow(
                        TutorialFlow.END_RENTAL,
                        tutorialLauncher
                    )
                }

                mapViewModel.showCarSharingTutorial.collect(viewLifecycleOwner) {
                    // No launcher is passed, so the car-sharing tutorial's result is not handled
                    // here.
                    context.showTutorialFlow(TutorialFlow.CAR_SHARING, null)
                }

                mapViewModel.showCarSharingSignUp.collect (viewLifecycleOwner){
                    val intent = Intent(context, CarSharingSignUpActivity::class.java)
                    // Started with startActivity rather than a launcher, so no result comes back
                    // to this fragment.
                    context.startActivity(intent)
                    context.getActivity()?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold)
                }

                setContent {
                    NorneDexTheme(
                        false
                    ) {
                        MapScreen(mapViewModel, rentalRatingViewModel)
                    }
                }
            }
        }
    }

    /**
     * Every launcher is a field because registerForActivityResult must be called before the
     * fragment reaches the created state; registering later throws.
     */
    private val damageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if(it.resultCode == Activity.RESULT_OK)
                mapViewModel.damageSuccessfulDialogVisible.value = true
        }

    private val stationDestinationsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if(it.resultCode == Activity.RESULT_OK)
                // If the result intent or its extra is missing, the station id falls back to -1.
                mapViewModel.setSelectedStationById(it.data?.getIntExtra(STATION_DESTINATIONS_RESULT, -1) ?: -1)
        }

    private val endRideLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if(it.resultCode == Activity.RESULT_OK)
                // Stores the rating id (null if the result has no data) and the star count (0 if
                // missing), and only then calls showRentalRatingStars, so it sees both values.
                rentalRatingViewModel.run { rentalRatingId.value = it.data?.getIntExtra(RENTAL_RATING_ID, 0); rentalRatingStars.value = it.data?.getIntExtra(RENTAL_RATING_STARS, 0) ?: 0; showRentalRatingStars() }
        }

    private val tutorialLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if(it.resultCode == Activity.RESULT_OK)
            // Acts only when a rental is active; without one, an OK result does nothing.
            mapViewModel.activeRental.value?.let { rental -> rentalRatingViewModel.navigateToEndRental(rental) }
    }

    override fun onResume() {
        super.onResume()
        // Resume and pause are forwarded so the view model follows the fragment's visibility.
        mapViewModel.onMapResume()
    }

    override fun onPause() {
        super.onPause()
        mapViewModel.onMapPaused()
    }
}
