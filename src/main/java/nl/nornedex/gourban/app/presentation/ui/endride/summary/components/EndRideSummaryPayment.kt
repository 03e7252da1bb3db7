/*
 * Renders the payment part of a ride-end summary from one Rental: a header, driving and parking
 * price rows with their minutes, a divider, then totals with any rebates and tax. Business rentals
 * use net amounts and add a business badge and a tax row, while other rentals use gross amounts.
 * Every amount goes through priceRow, which emits nothing when the formatted price is null, so
 * missing prices hide rows rather than show blanks. None of these composables wraps its children
 * in a column, so the caller's layout decides how they stack.
 */
package nl.nornedex.gourban.app.presentation.ui.endride.summary.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.rental.ActiveRideState
import nl.nornedex.gourban.app.domain.model.rental.Rental
import nl.nornedex.gourban.app.domain.model.rental.RentalType
import nl.nornedex.gourban.app.domain.model.rental.getPhaseTimeEnded
import nl.nornedex.gourban.app.presentation.theme.dividerColor
import nl.nornedex.gourban.app.presentation.theme.neutral40
import nl.nornedex.gourban.app.presentation.theme.neutral50
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.neutral90
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.utils.formatPrice
import nl.nornedex.gourban.app.utils.roundMinutesUp
import nl.nornedex.gourban.app.utils.time.millisToMinutes

/**
 * The call order here is the on-screen order, and the children land directly in whatever layout
 * the caller provides.
 */
@Composable
fun EndRideSummaryPayment(rental: Rental) {
  paymentHeader(rental)

  Spacer(Modifier.height(16.dp))

  ridePriceRows(rental)

  Divider(modifier = Modifier.padding(vertical = 24.dp), color = dividerColor)

  paymentTotals(rental)
}

@Composable
fun ridePriceRows(rental: Rental) {
  // A null price or a null price field makes the formatted cost null, which hides the driving row
  // below.
  val rideCost =
    if (rental.type == RentalType.BUSINESS) rental.price?.priceForDrivingNet
    else rental.price?.priceForDrivingGross
  val rideCostFormatted = rideCost?.formatPrice(rental.currency)
  // Null when either endTime or phases is missing; otherwise the time spent in the DRIVING phase
  // up to endTime, turned into minutes and passed through roundMinutesUp.
  val rideMinutes =
    rental.endTime?.let { endTime ->
      rental.phases?.let { phases ->
        roundMinutesUp(phases.getPhaseTimeEnded(ActiveRideState.DRIVING, endTime).millisToMinutes())
      }
    }
  // A missing end time or phase list is shown as 0 minutes instead of a null label.
  val ridePrice = rideMinutes ?: 0

  // Only this row is hidden when the cost is null; the subtitle and spacers after it still render.
  priceRow(
    leftLabel = stringResource(R.string.end_rental_summary_payment_ride_price),
    rightLabel = rideCostFormatted,
    centerLabel = "$ridePrice ${stringResource(R.string.value_minutes)}"
  )
  Spacer(Modifier.height(4.dp))
  Text(
    text = stringResource(R.string.end_rental_summary_payment_ride_price_subtitle),
    style = typography.subtitle1.copy(fontWeight = FontWeight.Normal)
  )

  Spacer(Modifier.height(16.dp))

  val parkingCost =
    if (rental.type == RentalType.BUSINESS) rental.price?.priceForParkingNet
    else rental.price?.priceForParkingGross
  val parkingCostFormatted = parkingCost?.formatPrice(rental.currency)
  // Same rules as the driving minutes, measured for the PARKING phase.
  val parkingMinutes =
    rental.endTime?.let { endTime ->
      rental.phases?.let { phases ->
        roundMinutesUp(phases.getPhaseTimeEnded(ActiveRideState.PARKING, endTime).millisToMinutes())
      }
    }
  val parkingPrice = parkingMinutes ?: 0

  priceRow(
    leftLabel = stringResource(R.string.end_rental_summary_payment_park),
    rightLabel = parkingCostFormatted,
    centerLabel = "$parkingPrice ${stringResource(R.string.value_minutes)}"
  )
}

@Composable
fun paymentHeader(rental: Rental) {
  Row(
    modifier = Modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.SpaceBetween,
  ) {
    Text(
      stringResource(R.string.end_rental_summary_payment_title),
      style = typography.h2,
      textAlign = TextAlign.Center
    )
    // The badge and its icon appear only for business rentals, pushed to the far side of the title
    // by SpaceBetween.
    if (rental.type == RentalType.BUSINESS) {
      Row(
        modifier = Modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
      ) {
        Text(
          text = stringResource(R.string.end_rental_summary_payment_business),
          textAlign = TextAlign.Center,
          style = typography.subtitle1.copy(color = neutral50)
        )
        Spacer(Modifier.width(8.dp))
        Icon(
          painterResource(R.drawable.ic_business),
          contentDescription = null,
          modifier = Modifier.size(24.dp),
          tint = Color.Unspecified
        )
      }
    }
  }
}

// Rows without a price are not shown.
@Composable
fun priceRow(leftLabel: String, rightLabel: String?, centerLabel: String? = null) {
  // Returning before the Box leaves any spacer the caller placed around this row in the layout.
  if (rightLabel == null) return
  Box(modifier = Modifier.fillMaxWidth()) {
    Text(
      leftLabel,
      modifier = Modifier.align(Alignment.CenterStart),
      style = typography.body1.copy(color = neutral90)
    )
    Row(modifier = Modifier.align(Alignment.CenterEnd), horizontalArrangement = Arrangement.Start) {
      // An absent centerLabel becomes empty text, so the 52dp gap and the price keep the same end
      // alignment as rows that have minutes.
      Text(text = centerLabel ?: "", style = typography.body2.copy(color = neutral40))
      Spacer(Modifier.width(52.dp))
      Text(rightLabel, style = typography.h3.copy(color = neutral70))
    }
  }
}

@Composable
fun paymentTotals(rental: Rental) {
  val priceFormatted =
    if (rental.type == RentalType.BUSINESS)
      rental.price?.priceNet?.formatPrice(rental.currency)
    else rental.price?.priceGross?.formatPrice(rental.currency)

  // With rebates, the rows read sum, then each rebate, then the remaining priceNet or priceGross;
  // without them, that same price is labelled as the rental cost.
  if (!rental.appliedRebates.isNullOrEmpty()) {
    val sumFormatted =
      if (rental.type == RentalType.BUSINESS) rental.price?.sumNet?.formatPrice(rental.currency)
      else rental.price?.sumGross?.formatPrice(rental.currency)
    priceRow(
      stringResource(R.string.end_rental_summary_payment_rental_cost),
      sumFormatted
    )
    Spacer(Modifier.height(16.dp))

    rental.appliedRebates?.forEach { rebate ->
      val amt =
        if (rental.type == RentalType.BUSINESS) rebate.amountNet?.formatPrice(rental.currency)
        else rebate.amountGross?.formatPrice(rental.currency)
      // A rebate without a name gets an empty label; one whose amount is null is hidden, but the
      // 16dp spacer after it is still added.
      priceRow(rebate.name ?: "", amt)
      Spacer(Modifier.height(16.dp))
    }
    priceRow(
      stringResource(R.string.end_rental_summary_payment_remaining_value),
      priceFormatted
    )
  } else {
    priceRow(stringResource(R.string.end_rental_summary_payment_rental_cost), priceFormatted)
  }

  // The tax row comes last and only for business rentals, matching the net amounts shown above it.
  if (rental.type == RentalType.BUSINESS) {
    priceRow(
      stringResource(R.string.end_rental_summary_payment_tax),
      rental.price?.tax.formatPrice(rental.currency)
    )
  }
}
