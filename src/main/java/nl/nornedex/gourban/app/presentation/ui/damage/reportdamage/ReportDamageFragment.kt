/*
 * Shows the damage-report screen in Compose, passing the vehicle id, type, branch and location
 * from the hosting activity's intent to ReportDamageScreen along with a Koin-provided
 * ReportDamageViewModel. The view model is created with a fused location client bound to the
 * activity. Other destinations send results back through the fragment result API: a chosen
 * VehiclePart goes to setDamagedPart and a captured picture File goes to addImage. Those
 * destinations must use the same request and bundle keys as the companion object, or their results
 * are never delivered here.
 */
package nl.nornedex.gourban.app.presentation.ui.damage.reportdamage

import androidx.navigation.fragment.findNavController
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.setFragmentResultListener
import com.google.android.gms.location.LocationServices
import com.mapbox.geojson.Point
import java.io.File
import nl.nornedex.gourban.app.domain.model.vehicle.VehiclePart
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleType
import nl.nornedex.gourban.app.presentation.theme.NorneDexTheme
import nl.nornedex.gourban.app.presentation.ui.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ReportDamageFragment : BaseFragment() {
    /**
     * Lazy, so the activity is only needed when the view model is first created, not when the
     * fragment is constructed.
     */
    private val fusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(requireActivity())
    }
    /**
     * Koin passes the location client as a constructor parameter, and the view model is scoped to
     * this fragment.
     */
    private val viewModel by viewModel<ReportDamageViewModel> {
        parametersOf(fusedLocationProviderClient)
    }
    /**
     * Unlike the branch key, this key is a literal; if the extra is missing, the id becomes -1.
     */
    private val vehicleId by lazy {
        requireActivity().intent.getIntExtra("DAMAGES_VEHICLE_ID_INTENT_ID", -1)
    }
    private val vehicleType by lazy {
        // The extra must be present, because a missing value cannot be cast to the non-null
        // VehicleType and throws on first access.
        requireActivity().intent.getSerializableExtra("DAMAGES_VEHICLE_TYPE_INTENT_ID") as VehicleType
    }
    private val vehicleBranch by lazy {
        requireActivity().intent.getIntExtra(DAMAGES_VEHICLE_BRANCH_INTENT_ID, -1)
    }
    private val vehicleLocation by lazy {
        // Nullable cast, so a missing location reaches the screen as null.
        requireActivity().intent.getSerializableExtra(DAMAGES_VEHICLE_LOCATION_INTENT_ID) as Point?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view lifecycle is destroyed, so it does not
            // outlive a view torn down on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))

            setContent {
                NorneDexTheme(false) {
                    ReportDamageScreen(
                        viewModel = viewModel,
                        navController = findNavController(),
                        vehicleId = vehicleId,
                        stationId = vehicleBranch,
                        vehicleType = vehicleType,
                        location = vehicleLocation
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered in onViewCreated, so results set while this fragment was on the back stack
        // are delivered once it is started again.
        setFragmentResultListener(VEHICLE_DAMAGE_REQUEST_KEY) { _, bundle ->
            val bundlePart = bundle.getSerializable(SELECTED_VEHICLE_DAMAGE_KEY) as VehiclePart?
            if (bundlePart != null) {
                viewModel.setDamagedPart(bundlePart)
            }
        }
        setFragmentResultListener(DAMAGE_PICTURE_REQUEST_KEY) { _, bundle ->
            val bundlePicture = bundle.getSerializable(SELECTED_DAMAGE_PICTURE_KEY) as File?
            if (bundlePicture != null) {
                viewModel.addImage(bundlePicture)
            }
        }
    }

    /**
     * Bundle and request keys shared with the destinations that return a damaged part or a
     * picture.
     */
    companion object {
        const val VEHICLE_DAMAGE_REQUEST_KEY = "vehicle_damage_request_key"
        const val DAMAGE_PICTURE_REQUEST_KEY = "picture_damage_request_key"
        const val SELECTED_VEHICLE_DAMAGE_KEY = "selected_vehicle_damage_key"
        const val SELECTED_DAMAGE_PICTURE_KEY = "selected_damage_picture_key"
    }
}
