/*
 * Builds the map screen's overlay on top of a Mapbox MapView. MapOverlay hands ActionDialogScreen
 * the overlay content plus the damage-reported and rental-rating dialogs, whose visibility and
 * text are read from and written back to state in the two view models. MapOverlayContent routes
 * chosen error codes to view-model actions or to the terms screen, moves the map logo and
 * attribution by map state, sets transparent system bars and stacks the app bar, toast, top and
 * bottom overlays. handleTermsAndConditionException looks up the failing vehicle's position where
 * it can and starts TermsActivity with the flow type and that position as extras.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.attribution.attribution
import com.mapbox.maps.plugin.logo.logo
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.data.repository.NorneDexException
import nl.nornedex.gourban.app.data.repository.TermsException
import nl.nornedex.gourban.app.presentation.components.dialog.ActionDialogScreen
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.ui.map.MapState
import nl.nornedex.gourban.app.presentation.ui.map.MapViewModel
import nl.nornedex.gourban.app.presentation.ui.map.RentalRatingViewModel
import nl.nornedex.gourban.app.presentation.ui.map.checkUserLocation
import nl.nornedex.gourban.app.presentation.ui.map.overlay.dialogs.DamageReportedDialog
import nl.nornedex.gourban.app.presentation.ui.map.overlay.dialogs.RentalRatingDialog
import nl.nornedex.gourban.app.presentation.ui.terns.TermsActivity
import nl.nornedex.gourban.app.presentation.ui.terns.TermsFlow
import nl.nornedex.gourban.app.utils.context.getActivity

@Composable
fun MapOverlay(mapView: MapView, viewModel: MapViewModel, rentalRatingViewModel: RentalRatingViewModel) {
    // Reading these two values through state delegates makes MapOverlay recompose whenever the
    // rating dialog's text or visibility changes.
    val rentalRatingTextFieldContent by rentalRatingViewModel.rentalRatingTextFieldContent
    val showRentalRatingStars by rentalRatingViewModel.showRentalRatingStars
    ActionDialogScreen(
        content = {
            MapOverlayContent(mapView, viewModel, rentalRatingViewModel)
        },
        listOf(
            @Composable {
                // Both the positive button and close do the same thing: they clear the view model
                // flag, so the dialog only hides and nothing else is sent.
                DamageReportedDialog(
                    isVisible = viewModel.damageSuccessfulDialogVisible.value,
                    onButtonPositive = {
                        viewModel.damageSuccessfulDialogVisible.value = false
                    },
                    onClose = {
                        viewModel.damageSuccessfulDialogVisible.value = false
                    }
                )
                // Text edits go straight into the view model's state, so the field always shows
                // rentalRatingTextFieldContent. Close only clears the flag, while the positive
                // button leaves everything to sendRentalRating.
                RentalRatingDialog(
                    isVisible = showRentalRatingStars,
                    onButtonPositive = { rentalRatingViewModel.sendRentalRating() },
                    onClose = { rentalRatingViewModel.showRentalRatingStars.value = false },
                    textFieldValue = rentalRatingTextFieldContent,
                    onTextFieldValueChanged = { rentalRatingViewModel.rentalRatingTextFieldContent.value = it }
                )
            }
        )
    )
}

@Composable
fun MapOverlayContent(mapView: MapView, viewModel: MapViewModel, rentalRatingViewModel: RentalRatingViewModel) {
    val context = LocalContext.current
    val mapState by viewModel.mapState
    val bottomScreenStateItemBoxSize by viewModel.bottomScreenStateItemBoxSize

    // Each pair maps a NorneDexException code to its handler. Codes not listed here fall through
    // to the dialog's default handling.
    ShowBaseViewModelErrorDialog(
        viewModel,
        listOf<Pair<String, (NorneDexException) -> Unit>>(
            "U143" to { viewModel.showNegativeBalancePopUp() },
            "V404.31" to { viewModel.showVehicleNotFoundPopUp() },
            "R242" to { viewModel.onShowOutsideBusinessHours() },
            "U601" to { exception ->
                handleTermsAndConditionException(viewModel, context, exception)
            },
            "U602" to { exception ->
                handleTermsAndConditionException(viewModel, context, exception)
            }
        )
    )

    // Keep the map logo and attribution above the bottom state box while it is shown
    if (mapState == MapState.UNAUTHORIZED || mapState == MapState.REGISTRATION_INCOMPLETE) {
        // The margin is set directly on each recomposition, not in an effect. For example, a box
        // height of 200 gives a margin of 210 for both the logo and the attribution.
        mapView.logo.marginBottom = bottomScreenStateItemBoxSize.height.toFloat() + 10f
        mapView.attribution.marginBottom = bottomScreenStateItemBoxSize.height.toFloat() + 10f
    } else {
        // In every other map state both margins fall back to a fixed 10, ignoring the box size.
        mapView.logo.marginBottom = 10f
        mapView.attribution.marginBottom = 10f
    }

    val systemUiController: SystemUiController = rememberSystemUiController()
    // SideEffect runs after every successful composition, so transparent bars with dark icons are
    // applied again each time this recomposes.
    SideEffect {
        systemUiController.setSystemBarsColor(color = Color.Transparent, darkIcons = true)
    }

    // This is emitted before and outside the padded Box, so it gets no system bar or keyboard
    // insets.
    UnderAppBarTopOverlay(viewModel)
    // The system bar padding followed by the IME padding keeps the app bar and toast clear of the
    // status bar, the navigation bar and the keyboard.
    Box(
        modifier =
        Modifier
            .systemBarsPadding()
            .imePadding()
    ) {
        AppBar(
            viewModel,
            mapState,
            {
                // The center-location button does not call onCenterLocationPressed itself. It
                // passes it to checkUserLocation as the action, together with the context.
                checkUserLocation(
                    context = context,
                    viewModel = viewModel,
                    action = viewModel::onCenterLocationPressed,
                )
            }
        )
        ToastOverlay(viewModel)
    }

    // These two come after the Box, so like the overlay under the app bar they get no insets.
    TopOverlay(viewModel)
    BottomOverlay(viewModel, rentalRatingViewModel)
}

private fun handleTermsAndConditionException(
    model: MapViewModel,
    context: Context,
    e1: NorneDexException
) {
    // The point stays null unless the exception is a TermsException whose vehicleId matches a
    // vehicle from getVehicles(). A null vehicle list or no match also leaves it null, and the
    // null is still put as the position extra.
    var point: Point? = null
    if (e1 is TermsException) {
        point =
            model.getVehicles()?.firstOrNull { it.id == e1.vehicleId }?.position
    }

    val intent = Intent(context, TermsActivity::class.java)
    // Only the two TermsException subtypes add extras. Any other NorneDexException still starts
    // TermsActivity, but with no flow id and no position.
    when (e1) {
        is TermsException.TermsNotAcceptedException -> {
            // This branch and the next differ only in the TermsFlow value, NOT_ACCEPTED here and
            // UPDATED below. Both attach the same position extra.
            intent.putExtra(
                "terms_flow_intent_id",
                TermsFlow.NOT_ACCEPTED
            )
            intent.putExtra(
                "terms_vehicle_position",
                point
            )
        }

        is TermsException.UpdatedTermsNotAcceptedException -> {
            intent.putExtra(
                "terms_flow_intent_id",
                TermsFlow.UPDATED
            )
            intent.putExtra(
                "terms_vehicle_position",
                point
            )
        }
    }
    context.startActivity(intent)
    // The transition override must follow startActivity. It is skipped when getActivity finds no
    // activity behind the context, and the screen then opens with the default animation.
    context.getActivity()?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold)
}
