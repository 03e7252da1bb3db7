/*
 * Shows the rating part of the ride summary: a title, a row of five stars and, for a top rating,
 * an extra highlighted line. EndRideSummaryRating reads the view model's stars value and hands it
 * to RatingRow, which draws five RatingStar icons. Taps go back up through onRatingSelected to
 * viewModel.updateStars only when isEndRideFlow is true. Otherwise the callback is null, so taps
 * change nothing.
 */
package nl.nornedex.gourban.app.presentation.ui.endride.summary.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.theme.norneDexOrange
import nl.nornedex.gourban.app.presentation.theme.neutral20
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.endride.summary.EndRideSummaryViewModel

@Composable
fun EndRideSummaryRating(
    viewModel: EndRideSummaryViewModel,
    isEndRideFlow: Boolean
) {
    val stars = viewModel.stars

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = if (isEndRideFlow) {
                stringResource(R.string.end_rental_summary_rating_title)
            } else {
                stringResource(R.string.end_rental_summary_rating_history_title)
            },
            style = typography.h3
        )

        Spacer(Modifier.height(12.dp))

        // Stars can only be changed during the end ride flow
        RatingRow(
            rating = stars.value,
            onRatingSelected = if (isEndRideFlow) {
                { viewModel.updateStars(it) }
            } else {
                // With a null callback, each star's safe call onRatingSelected?.invoke does
                // nothing, so the shown rating stays fixed.
                null
            }
        )

        // Only an exact 5 adds the extra message; for example, 4 shows just the stars.
        if (stars.value == 5) {
            Spacer(Modifier.height(18.dp))
            Text(
                text = stringResource(R.string.end_rental_summary_rating_excellent),
                style = typography.h3.copy(color = norneDexOrange)
            )
        }
    }
}

@Composable
fun RatingStar(filled: Boolean, onClick: () -> Unit) {
    Icon(
        painter = painterResource(R.drawable.ic_star),
        contentDescription = null,
        modifier = Modifier
            .size(36.dp)
            .clickable { onClick() },
        tint = if (filled) {
            norneDexOrange
        } else {
            neutral20
        }
    )
}

@Composable
fun RatingRow(
    rating: Int,
    onRatingSelected: ((Int) -> Unit)? = null
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center
    ) {
        // Star n is filled when rating >= n, so a rating of 3 fills stars 1 to 3 and leaves 4 and
        // 5 in neutral20. A rating of 0 fills none, and anything above 5 fills all. A tap on star
        // n reports n itself.
        RatingStar(filled = rating >= 1) { onRatingSelected?.invoke(1) }
        Spacer(Modifier.width(12.dp))
        RatingStar(filled = rating >= 2) { onRatingSelected?.invoke(2) }
        Spacer(Modifier.width(12.dp))
        RatingStar(filled = rating >= 3) { onRatingSelected?.invoke(3) }
        Spacer(Modifier.width(12.dp))
        RatingStar(filled = rating >= 4) { onRatingSelected?.invoke(4) }
        Spacer(Modifier.width(12.dp))
        RatingStar(filled = rating >= 5) { onRatingSelected?.invoke(5) }
    }
}

@Preview
@Composable
private fun Preview() {
    // Shows three filled stars with a no-op callback.
    RatingRow(rating = 3, onRatingSelected = {})
}
