/*
 * Renders the end-of-rental summary in Jetpack Compose from the rental held by
 * EndRideSummaryViewModel. EndRideSummaryScreen shows a loading overlay while that rental is null
 * and then hands it to ScreenContent. ScreenContent draws a header and a vehicle row, then
 * branches on the rental state: ENDED gets stats, payment, optional rating and a close button, and
 * every other state gets a short no-movement notice. The isEndRideFlow flag is passed down so each
 * exit path chooses between finishing the hosting Activity and popping the navigation back stack.
 */
package nl.nornedex.gourban.app.presentation.ui.endride.summary

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import java.time.format.FormatStyle
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.rental.Rental
import nl.nornedex.gourban.app.domain.model.rental.RentalState
import nl.nornedex.gourban.app.domain.model.vehicle.toVehicleTitle
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.components.card.StatIndicatorCard
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.presentation.theme.dividerColor
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.endride.summary.components.EndRideSummaryPayment
import nl.nornedex.gourban.app.presentation.ui.endride.summary.components.EndRideSummaryRating
import nl.nornedex.gourban.app.utils.context.getActivity
import nl.nornedex.gourban.app.utils.map.toMapIcon
import nl.nornedex.gourban.app.utils.roundMinutesUp
import nl.nornedex.gourban.app.utils.roundOffDecimal
import nl.nornedex.gourban.app.utils.time.getMinutesBetween
import nl.nornedex.gourban.app.utils.time.toFormattedDateTime

/**
 * Entry composable; isEndRideFlow means the screen is the end of the ride flow, so leaving it
 * finishes the Activity instead of navigating up inside the nav graph.
 */
@Composable
fun EndRideSummaryScreen(
    viewModel: EndRideSummaryViewModel,
    navController: NavController,
    isEndRideFlow: Boolean
) {
    val context = LocalContext.current
    val rental = viewModel.rental

    val scrollState = rememberScrollState()

    // A close icon marks that the whole flow ends, while the back arrow marks an ordinary step
    // back in navigation.
    val navigationIconResource = if (isEndRideFlow)
        R.drawable.ic_close else R.drawable.ic_arrow_back

    // Recomputed on each recomposition, so the overlay clears as soon as the view model publishes
    // a rental.
    val showLoadingOverlay = rental.value == null

    NavigationBarScreen(
        title = R.string.end_rental_summary_title,
        onClick = {
            if (isEndRideFlow) context.getActivity()?.finish()
            else navController.navigateUp()
        },
        iconRes = navigationIconResource,
        isLoading = showLoadingOverlay
    ) {
        Column(
            modifier = Modifier
                .let {
                    // A vertically scrolling column gives its children an unbounded height, so the
                    // no-movement layout gets a bounded, full-height column instead; that lets its
                    // SpaceBetween arrangement push the close button to the bottom.
                    if (rental.value?.state == RentalState.ENDED_NO_MOVEMENT) {
                        it.fillMaxHeight()
                    } else {
                        it.verticalScroll(scrollState)
                    }
                }
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top
        ) {
            // Receives the possibly null rental and draws nothing until it is loaded.
            ScreenContent(rental.value, viewModel, navController, isEndRideFlow)
        }
    }

    // Drawn outside the navigation scaffold so view model errors can surface even while loading.
    ShowBaseViewModelErrorDialog(viewModel)

    // Handle back button
    if (isEndRideFlow) {
        // Only in the end-ride flow does system back finish the Activity, matching the close icon;
        // otherwise default back handling applies.
        BackHandler {
            context.getActivity()?.finish()
        }
    }
}

/**
 * The title depends only on whether the state is exactly ENDED; any other state shows the
 * no-movement title.
 */
@Composable
private fun RentalSummaryHeader(rental: Rental) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(if(rental.state == RentalState.ENDED) {
                R.string.end_rental_summary_header_title
            } else {
                R.string.end_rental_summary_no_movement_ended_header_title
            }),
            style = typography.h1
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The date shown is the rental start time in the long localized format, not the end time.
        Text(
            text = rental.startTime.toFormattedDateTime(FormatStyle.LONG),
            style = typography.body1.copy(neutral70)
        )
    }
}

/**
 * Each card appears only when its data is present, and weight(1f) splits the row evenly among the
 * cards shown, so two cards each take half the width.
 */
@Composable
private fun RentalStatsRow(rental: Rental) {
    Row {
        if (rental.endKilometers != null && rental.startKilometers != null) {
            // Distance is the odometer difference end minus start, passed through roundOffDecimal
            // before the km unit is appended.
            StatIndicatorCard(
                text = "${roundOffDecimal(rental.endKilometers - rental.startKilometers
                    )} ${stringResource(R.string.value_km)}",
                icon = R.drawable.ic_location_pin,
                modifier = Modifier.weight(1f)
            )
        }

        if (rental.endTime != null) {
            // Duration is measured from start to end and then rounded up by roundMinutesUp, so a
            // partial minute is not shown as less time.
            val minutes = rental.startTime.getMinutesBetween(rental.endTime)
            Spacer(modifier = Modifier.width(8.dp))
            StatIndicatorCard(
                text = "${minutes.roundMinutesUp()} ${stringResource(R.string.value_minutes)}",
                icon = R.drawable.ic_clock,
                modifier = Modifier.weight(1f)
            )
        }

        if (rental.co2SavedInG != null) {
            Spacer(modifier = Modifier.width(8.dp))
            // The rounded gram value with its unit is inserted into a formatted string resource
            // rather than shown bare.
            StatIndicatorCard(
                text = stringResource(R.string.end_rental_summary_co2, "${roundOffDecimal(
                    rental.co2SavedInG.toDouble())}${stringResource(R.string.value_gram)}"),
                icon = R.drawable.ic_cloud,
                modifier = Modifier.weight(1f)
            )
        }
    }
}

/**
 * Content for a normally ended rental; the view model's stars and showRating states drive the
 * rating section and the result returned on close.
 */
@Composable
private fun ScreenContentStateEnded(
    rental: Rental,
    model: EndRideSummaryViewModel,
    controller: NavController,
    isEndRideFlow: Boolean
) {
    val context = LocalContext.current

    val stars = model.stars
    val showRating = model.showRating

    // Stats
    RentalStatsRow(rental)

    Spacer(modifier = Modifier.height(32.dp))

    // Payment summary

    EndRideSummaryPayment(rental)

    Spacer(modifier = Modifier.height(32.dp))

    // The rating block and its trailing spacing are both skipped when the view model hides rating.
    if (showRating.value) {
        // Rating
        EndRideSummaryRating(model, isEndRideFlow)

        Spacer(modifier = Modifier.height(40.dp))
    }

    CustomButton.Primary(
        onClick = {
            if (isEndRideFlow) {
                // Zero stars is treated as no rating, so no result is set and the Activity
                // finishes without RESULT_OK.
                if (stars.value != 0) {
                    val returnIntent = Intent()
                    // The caller reads these two extras to learn the chosen stars and which rental
                    // they belong to.
                    returnIntent.putExtra("RENTAL_RATING_STARS", stars.value)
                    returnIntent.putExtra("RENTAL_RATING_ID", rental.id)
                    context.getActivity()?.setResult(Activity.RESULT_OK, returnIntent)
                }
                // Finishing happens whether or not a rating was set.
                context.getActivity()?.finish()
            } else {
                controller.navigateUp()
            }
        },
        text = stringResource(R.string.button_close),
    )
}

/**
 * Shown for any non-ENDED rental; fillMaxSize with SpaceBetween places the info text at the top
 * and the close button at the bottom.
 */
@Composable
private fun NoMovementContent(controller: NavController, isEndRideFlow: Boolean) {
    val context = LocalContext.current

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = stringResource(R.string.end_rental_summary_no_movement_info_title),
                style = typography.h2
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.end_rental_summary_no_movement_info_subtitle),
                style = typography.body1.copy(neutral70)
            )
        }
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Closing follows the same rule as the navigation icon: finish the Activity in the
            // end-ride flow, otherwise navigate up.
            CustomButton.Primary(
                onClick = {
                    if (isEndRideFlow) context.getActivity()?.finish()
                    else controller.navigateUp()
                },
                text = stringResource(R.string.button_close),
            )
        }
    }
}

@Composable
private fun VehicleSummary(rental: Rental) {
    // Returns before drawing anything, including the trailing divider, when the rental has no
    // vehicle.
    if (rental.vehicle == null) return

    val vehicle = rental.vehicle!!
    // Reuses the vehicle's map icon bitmap; tint Unspecified keeps its own colors instead of
    // applying the icon tint.
    val icon = vehicle.toMapIcon(LocalContext.current)
    val vehicleTitleResourceId = vehicle.vehicleType.toVehicleTitle()

    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(
            bitmap = icon.asImageBitmap(),
            contentDescription = null,
            modifier = Modifier.size(44.dp),
            tint = Color.Unspecified
        )
        Spacer(Modifier.width(8.dp))
        Column(
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(vehicleTitleResourceId),
                style = typography.h3
            )
            Spacer(Modifier.height(4.dp))
            // A missing start address shows as blank text rather than hiding the line.
            Text(
                text = rental.startAddress ?: "",
                style = typography.body2,
            )
        }
    }
    Spacer(Modifier.height(12.dp))
    Divider(color = dividerColor)
}

@Composable
private fun ScreenContent(
    rental: Rental?,
    model: EndRideSummaryViewModel,
    controller: NavController,
    isEndRideFlow: Boolean
) {
    // Nothing is drawn until the rental loads; the loading overlay covers this period.
    if (rental == null) return

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        RentalSummaryHeader(rental)
        Spacer(modifier = Modifier.height(36.dp))
        // The vehicle row needs both a vehicle and its type, since the title resource comes from
        // the type.
        rental.vehicle?.vehicleType?.let { VehicleSummary(rental) }
        Spacer(modifier = Modifier.height(24.dp))
        // Only the exact ENDED state shows stats and payment; every other state falls through to
        // the no-movement content.
        if (rental.state == RentalState.ENDED) {
            ScreenContentStateEnded(rental, model, controller, isEndRideFlow)
        } else {
            NoMovementContent(controller, isEndRideFlow)
        }
    }
}
