/*
 * Shows a card that the user drags vertically between a resting anchor and an anchor lifted by its
 * peek height, snapping at the halfway point. The caller owns the swipe state and the offset. The
 * preview takes the offset from that same state and hides the card once it settles on the lifted
 * anchor.
 */
@file:JvmName("TopSheetCardKt")

package nl.nornedex.gourban.app.presentation.components.card

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TopSheetCard(
    card: @Composable () -> Unit,
    peekHeight: Dp,
    swipeableState: SwipeableState<Int>,
    offset: IntOffset
) {
    // Anchors are pixel offsets, so the peek height is converted with the screen density: at
    // density 2, 100.dp becomes 200 px and anchor 1 sits at -200.
    val peekHeightPx = with(LocalDensity.current) { peekHeight.toPx() }
    // Anchor 0 is the resting position, anchor 1 is the card pushed up by its peek height
    val challengeYOffsets = mapOf(
        0.0f to 0,
        -peekHeightPx to 1
    )
    Box(
        modifier = Modifier
            .offset { offset }
            .swipeable(
                state = swipeableState,
                anchors = challengeYOffsets,
                orientation = Orientation.Vertical,
                thresholds = ThresholdFactory.instance,
                resistance = null
            )
    ) {
        card()
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun Preview() {
    Box(modifier = Modifier.fillMaxSize()) {
        var visible by remember { mutableStateOf(true) }
        val rememberSwipeableState = rememberSwipeableState(
            initialValue = 0,
            confirmStateChange = { state: Int ->
                visible = state == 0
                true
            }
        )
        if (visible) {
            TopSheetCard(
                card = {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(100.dp)
                    )
                },
                peekHeight = 100.dp,
                swipeableState = rememberSwipeableState,
                offset = IntOffset(0, rememberSwipeableState.offset.value.roundToInt())
            )
        }
    }
}
