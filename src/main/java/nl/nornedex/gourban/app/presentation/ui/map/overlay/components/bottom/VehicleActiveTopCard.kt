/*
 * Shows a full-width dark card with square top corners and 12dp rounded bottom corners, holding a
 * single centred line: a time string built from timeMillis, then a short gap, then a bold white
 * title taken from a string resource. The time is formatted once for the sentence and again as the
 * part handed over for bold styling.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.text.TextWithPlaceholderBold
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.theme.white
import nl.nornedex.gourban.app.utils.DateTimeUtil

/**
 * The caller supplies the elapsed time in milliseconds and the title's string resource id, and may
 * add a modifier that is applied before fillMaxWidth.
 */
@Composable
fun VehicleActiveTopCard(timeMillis: Long, @StringRes titleRes: Int, modifier: Modifier = Modifier) {
    Card(
        modifier = modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(
            topStart = 0.dp,
            topEnd = 0.dp,
            bottomStart = 12.dp,
            bottomEnd = 12.dp
        ),
        backgroundColor = neutral70
    ) {
        // The bar is fixed at 32dp high and centres its content vertically.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(32.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) makes this inner row take the whole width of the bar, so Center puts the
            // time and title in the middle of the card.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Center
            ) {
                // The formatted time fills the resource's placeholder and is also passed as
                // boldText. Both calls use the same timeMillis, so the two strings match. The base
                // style is bold green and regularStyle is white.
                TextWithPlaceholderBold(
                    placeholderId = R.string.placeholder,
                    textWithPlaceholder = stringResource(
                        R.string.dashboard_vehicle_card_top_card_minutes_counting,
                        DateTimeUtil.formatTime(timeMillis)
                    ),
                    boldText = DateTimeUtil.formatTime(timeMillis),
                    style = typography.body2.copy(
                        color = norneDexGreen,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.sp
                    ),
                    regularStyle = SpanStyle(
                        color = white,
                    )
                )
                // A 3dp gap keeps the time sentence from touching the title.
                Spacer(modifier = Modifier.width(3.dp))
                Text(
                    text = stringResource(titleRes),
                    style = typography.body2.copy(
                        color = white,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.sp
                    )
                )
            }
        }
    }
}

/**
 * Renders the card in the IDE preview with a time of zero and the parked-accessory title.
 */
@Preview
@Composable
private fun Preview() {
    VehicleActiveTopCard(
        timeMillis = 0,
        titleRes = R.string.dashboard_vehicle_card_accessory_parked_title,
    )
}
