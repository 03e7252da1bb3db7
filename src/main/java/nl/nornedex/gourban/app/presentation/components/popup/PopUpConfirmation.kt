/*
 * Shows a confirmation card at the bottom of a dimmed, slide-up pop-up. The Card holding
 * ConfirmationContent sits inside PopUpComposable, whose full-size BoxScope lets the card align to
 * the bottom. The visible flag drives both the scrim and the slide animation.
 */
package nl.nornedex.gourban.app.presentation.components.popup

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.presentation.theme.mapElevation
import nl.nornedex.gourban.app.presentation.theme.shapes

/**
 * Pop Up that makes the user provide a confirmation either positive/dismiss or negative/dismiss
 */
@Composable
fun PopUpConfirmation(
    visible: Boolean,
    title: String,
    message: String,
    onPositiveButtonClick: () -> Unit,
    positiveButtonText: String,
    modifier: Modifier = Modifier,
    onNegativeButtonClick: (() -> Unit)? = null,
    negativeButtonText: String? = null,
    onDismiss: (() -> Unit)? = null,
) {
    // Only visible is passed here, so the scrim gets no click handler, and onDismiss reaches
    // ConfirmationContent alone.
    PopUpComposable(
        visible = visible,
    ) {
        // The caller's modifier goes on the Card rather than the pop-up, and the card spans the
        // full width, inset 24dp at each side and 28dp from the bottom.
        Card(
            shape = shapes.medium,
            elevation = mapElevation,
            modifier =
                modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(start = 24.dp, end = 24.dp, bottom = 28.dp),
        ) {
            ConfirmationContent(
                onDismiss = onDismiss,
                title = title,
                message = message,
                onNegativeButtonClick = onNegativeButtonClick,
                negativeButtonText = negativeButtonText,
                onPositiveButtonClick = onPositiveButtonClick,
                positiveButtonText = positiveButtonText,
            )
        }
    }
}
