/*
 * Draws the top card for an active reservation. Until the remaining time is known it shows a
 * loading animation; after that it shows a header with the formatted remaining time and a chevron.
 * Tapping the card calls onExpand, but the caller owns the expanded flag and passes it back, so
 * the card only expands or collapses when the caller updates that flag. When expanded, the card
 * adds route, extend and cancel actions. The route button calls MapViewModel and takes its colours
 * from showingRoute. Extend and cancel go to the caller's callbacks.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.animation.LoadingAnimation
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.components.text.TextWithPlaceholderBold
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.theme.white
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.directionsBlue
import nl.nornedex.gourban.app.presentation.ui.map.MapViewModel
import nl.nornedex.gourban.app.utils.DateTimeUtil
import org.koin.androidx.compose.getViewModel

/**
 * A remainingTime of null means the time is not yet known and shows the loader. Any non-null
 * value, including zero, shows the reservation content.
 */
@Composable
fun ReservedOptionsTopCard(
    remainingTime: Long?,
    mapViewModel: MapViewModel,
    onCancelClick: () -> Unit,
    onExtendClick: () -> Unit,
    modifier: Modifier = Modifier,
    onExpand: () -> Unit,
    expanded: Boolean,
) {
    val roundedCornerShape =
        RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp, bottomEnd = 0.dp, bottomStart = 0.dp)
    // The whole card is the click target for onExpand. Inner clickables, such as the buttons and
    // the cancel text, handle their own taps, so only taps elsewhere on the card reach onExpand.
    // animateContentSize animates the height change when the expanded section appears or
    // disappears.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .animateContentSize(animationSpec = tween(delayMillis = 0, easing = LinearOutSlowInEasing))
            .clickable(onClick = onExpand),
        shape = roundedCornerShape,
        backgroundColor = neutral70,
    ) {
        if (remainingTime != null) {
            ReservationOptionsContent(expanded, remainingTime, mapViewModel, onCancelClick, onExtendClick)
        } else {
            // Shown while the remaining reservation time is not yet known
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)) {
                LoadingAnimation.PrimaryBig(modifier = Modifier)
            }
        }
    }
}

@Preview
@Composable
private fun Preview() {
    // 15 * 60 * 1000 = 900,000, which is fifteen minutes if read as milliseconds. It is passed as
    // remainingTime.
    val reservedUntilTime = 15 * 60 * 1000L
    // The preview renders only the collapsed state, because expanded is false.
    ReservedOptionsTopCard(reservedUntilTime, mapViewModel = getViewModel(), {}, {}, onExpand = {}, expanded = false)
}

@Composable
private fun ReservationOptionsContent(
    expanded: Boolean,
    remainingTime: Long,
    mapViewModel: MapViewModel,
    onCancelClick: () -> Unit,
    onExtendClick: () -> Unit
) {
    // The angle is 180 when collapsed and 0 when expanded, so the down chevron points up while
    // collapsed. animateFloatAsState animates the turn on each change of expanded.
    val rotationAngle = animateFloatAsState(targetValue = if (expanded) 0f else 180f)
    // This is a delegated read of a Compose state, so a change to showingRoute recomposes this
    // content and recolours the route button.
    val showingRoute by mapViewModel.showingRoute
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 30.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The fixed 20dp height keeps the header row the same height in both collapsed and
        // expanded states.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives this row all the width left beside the 16dp chevron. The title and
            // time are therefore centred in that remaining space, not across the whole card.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Center
            ) {
                Text(
                    text = stringResource(R.string.dashboard_vehicle_card_accessory_reserved_title),
                    style = typography.body2.copy(color = white, fontWeight = FontWeight.Bold, letterSpacing = 0.sp)
                )
                Spacer(modifier = Modifier.width(5.dp))
                // The time is formatted once and used both as the string argument and as boldText,
                // so the bold span matches the text placed into the string.
                val remainingFormattedTime = DateTimeUtil.formatTime(remainingTime)
                TextWithPlaceholderBold(
                    placeholderId = R.string.placeholder,
                    textWithPlaceholder = stringResource(
                        R.string.dashboard_vehicle_card_accessory_reserved_time_remaining,
                        remainingFormattedTime
                    ),
                    boldText = remainingFormattedTime,
                    style = typography.body2.copy(
                        color = norneDexGreen,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.sp
                    ),
                    regularStyle = SpanStyle(color = white)
                )
            }
            Icon(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .rotate(rotationAngle.value)
                    .size(16.dp),
                painter = painterResource(id = R.drawable.ic_chevron_down),
                contentDescription = null,
                tint = white
            )
        }
        // This section is composed only when expanded; the collapsed card is just the header row.
        if (expanded) {
            Spacer(modifier = Modifier.height(20.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The colours swap with showingRoute. While a route is shown, the button is
                // directionsBlue with white text; otherwise it is white with neutral70 text, the
                // same colour as the card background.
                CustomButton.TertiaryStartIconTextMedium(
                    onClick = { mapViewModel.onUserPressedShowRoute() },
                    text = stringResource(id = R.string.dashboard_vehicle_card_accessory_reserved_button_route),
                    style = typography.subtitle1.copy(
                        color = if (showingRoute) white else neutral70
                    ),
                    color = if (showingRoute) directionsBlue else white,
                    icon = R.drawable.ic_activity
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Extending is not handled here; the tap is passed on to onExtendClick.
                CustomButton.TertiaryStartIconTextMedium(
                    onClick = onExtendClick,
                    text = stringResource(id = R.string.dashboard_popup_reservation_extend_button_confirm),
                    style = typography.subtitle1.copy(color = white),
                    color = norneDexGreen,
                    icon = R.drawable.ic_more_time
                )
            }
            Spacer(modifier = Modifier.height(15.dp))
            // Cancel is underlined clickable text rather than a button. Its own clickable takes
            // the tap, so pressing it calls onCancelClick without also calling the card's
            // onExpand.
            Text(
                modifier = Modifier.clickable(onClick = onCancelClick),
                text = stringResource(id = R.string.dashboard_vehicle_card_accessory_reserved_text_cancel),
                textDecoration = TextDecoration.Underline,
                style = typography.body2.copy(color = white, fontWeight = FontWeight.Bold),
            )
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}
