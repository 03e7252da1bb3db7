/*
 * Shows a swipeable sequence of tutorial pages from the view model, with a dot indicator, back and
 * next buttons, and a close icon over the top-left corner. The pager state drives the controls:
 * its current page decides whether the back button appears and whether the primary button moves
 * forward or finishes. The primary button on the last page, the close icon and the system back
 * gesture all call onFinish, so the caller decides how the screen is left. Page changes are
 * animated in coroutines launched from a scope tied to this composition.
 */
package nl.nornedex.gourban.app.presentation.ui.tutorial

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.launch
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen
import nl.nornedex.gourban.app.presentation.theme.neutral20

@Composable
fun TutorialScreen(
    viewModel: TutorialViewModel,
    onFinish: () -> Unit,
) {
    // Keeps the current page across recompositions, and the pager reports its page count into it.
    val pagerState = rememberPagerState()
    val coroutineScope = rememberCoroutineScope()
    // Reading through `by` subscribes this composable to the view model's state, so replacing the
    // list recomposes the pager with the new pages.
    val tutorialPages by viewModel.tutorialPages

    Box(
        modifier = Modifier
            .fillMaxSize(),
    ) {
        // Main content with pager, indicator and navigation buttons
        Column(
            modifier = Modifier
                .fillMaxSize(),
        ) {
            // weight(1f) gives the pager all the height left after the indicator and the button
            // row.
            HorizontalPager(
                count = tutorialPages.size,
                state = pagerState,
                modifier = Modifier.weight(1f),
            ) { page ->
                TutorialPageItem(tutorialPages[page])
            }

            // With one page or none, the indicator is left out.
            if (tutorialPages.size > 1) {
                Box(modifier = Modifier.fillMaxWidth()) {
                    HorizontalPagerIndicator(
                        pagerState = pagerState,
                        modifier = Modifier.align(Alignment.Center),
                        activeColor = norneDexGreen,
                        inactiveColor = neutral20,
                    )
                }
            }

            // Navigation buttons at bottom
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp),
                horizontalArrangement = Arrangement.Start
            ) {
                // The back button exists only past the first page; without it, the primary
                // button's weight fills the whole row.
                if (pagerState.currentPage > 0) {
                    CustomButton.Secondary(
                        onClick = {
                            if (pagerState.pageCount > 0) {
                                // animateScrollToPage suspends, so it runs in a coroutine from the
                                // remembered scope, which is cancelled when the screen leaves
                                // composition.
                                coroutineScope.launch {
                                    pagerState.animateScrollToPage(pagerState.currentPage - 1)
                                }
                            }
                        },
                        text = stringResource(id = R.string.button_back),
                        modifier = Modifier.weight(1f),
                    )
                    // The spacer is added only with the back button, so the gap appears only
                    // between two buttons.
                    Spacer(Modifier.width(8.dp))
                }
                // Moves forward until the last page, then finishes; for example, with 3 pages,
                // taps on pages 0 and 1 scroll forward, while a tap on page 2 fails 2 < 2 and
                // calls onFinish; with zero pages it finishes at once.
                CustomButton.Primary(
                    onClick = {
                        if (pagerState.currentPage < pagerState.pageCount - 1 && pagerState.pageCount > 0) {
                            coroutineScope.launch {
                                pagerState.animateScrollToPage(pagerState.currentPage + 1)
                            }
                        } else {
                            onFinish()
                        }
                    },
                    text = if (tutorialPages.size > 1) {
                        // A multi-page flow keeps this label even on its last page; only a
                        // single-page flow shows the other label.
                        stringResource(id = R.string.button_continue)
                    } else {
                        stringResource(id = R.string.button_understood)
                    },
                    modifier = Modifier.weight(1f),
                )
            }
        }

        // Close button overlay
        IconButton(
            onClick = onFinish,
            modifier = Modifier
                .padding(16.dp)
                .align(Alignment.TopStart),
        ) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "Close",
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colors.primary,
            )
        }
    }

    // Catches the system back press so that it finishes the tutorial through onFinish.
    BackHandler {
        onFinish()
    }
}
