/*
 * Lays out the bottom overlay shown while a vehicle is reserved: a damage button at the right, a
 * station card that appears only when a branch is known, the vehicle card, and the reservation
 * options card beneath it. The overlay owns one piece of local state, which records whether the
 * options card is expanded. The options card flips that state through onExpand, and the vehicle
 * card reads it to set its top padding, so the two stay in step. All other data and callbacks pass
 * straight through from the caller, and the whole column slides in or out with slideUpVisible.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.domain.model.branch.Branch
import nl.nornedex.gourban.app.domain.model.directions.Directions
import nl.nornedex.gourban.app.domain.model.vehicle.Vehicle
import nl.nornedex.gourban.app.presentation.components.animation.SlideUpAnimationComposable
import nl.nornedex.gourban.app.presentation.ui.map.MapState
import nl.nornedex.gourban.app.presentation.ui.map.MapViewModel

@Composable
fun ReservedStateOverlay(
  vehicle: Vehicle?,
  reservationTime: Long?,
  directions: Directions?,
  branch: Branch?,
  onShowVehiclePriceClicked: () -> Unit,
  onStationQRCodeSelected: () -> Unit,
  onClickDamageButton: () -> Unit,
  startRide: () -> Unit,
  mapViewModel: MapViewModel,
  showCancelRideDialog: () -> Unit,
  showExtendRideDialog: () -> Unit,
  damageReported: Boolean = false,
  slideUpVisible: Boolean,
) {
  SlideUpAnimationComposable(
    visible = slideUpVisible,
  ) {
    // Starts collapsed, so the vehicle card first gets 30.dp of top padding. Each toggle switches
    // it between 30.dp and 70.dp.
    var expandedMoreInfoComposable by remember { mutableStateOf(false) }

    Column(modifier = Modifier.fillMaxWidth()) {
      Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.BottomEnd,
      ) {
        DamageButton(onClickDamageButton)
      }
      // A null branch hides the card instead of drawing it empty.
      StationInformationCard(
        branch = branch,
        onStationQRCodeSelected = onStationQRCodeSelected,
        visible = branch != null,
      )
      Spacer(modifier = Modifier.height(8.dp))
      Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopCenter,
      ) {
        // Directions are optional, so distance and duration arrive as null when there is no route.
        // The reserved map state and enabled rental are fixed here, and startRide is the tap
        // action.
        VehicleInformationCard(
          vehicle = vehicle,
          distanceMeters = directions?.distance,
          durationMinutes = directions?.duration,
          mapState = MapState.RESERVED,
          typeOnClick = startRide,
          onShowVehiclePriceClicked = onShowVehiclePriceClicked,
          // Leaves more room above the card while the options card is expanded
          modifier = Modifier
            .animateContentSize(
              animationSpec = tween(
                delayMillis = 0,
                easing = LinearOutSlowInEasing,
              )
            )
            .padding(
              top = if (expandedMoreInfoComposable) 70.dp else 30.dp
            ),
          isRentalEnabled = true,
        )
      }

      val toggleExpandedComposable = { expandedMoreInfoComposable = !expandedMoreInfoComposable }

      ReservedOptionsTopCard(
        remainingTime = reservationTime,
        mapViewModel = mapViewModel,
        onCancelClick = showCancelRideDialog,
        onExtendClick = showExtendRideDialog,
        onExpand = toggleExpandedComposable,
        expanded = expandedMoreInfoComposable,
      )
    }
  }
}
