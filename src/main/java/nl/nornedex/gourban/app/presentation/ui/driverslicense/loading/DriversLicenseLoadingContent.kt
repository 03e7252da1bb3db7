/*
 * Shows a pending-verification message: an icon, a title and a subtitle centered in the free
 * space, with an optional question button and a primary continue button below them. The outer
 * Column gives its first Box weight 1f, so the message area takes whatever height the unweighted
 * question row and card button leave over. No state is kept here, so what is drawn and what
 * happens on tap depend only on the two callbacks the caller passes.
 */
package nl.nornedex.gourban.app.presentation.ui.driverslicense.loading

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.material.Text
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.components.card.cardbutton.CardButton
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.appbar.buttons.QuestionButton

/**
 * onQuestion defaults to null, and in that case neither the question row nor its 16dp spacer is
 * drawn.
 */
@Composable
fun DriversLicenseLoadingContent(
    onContinue: () -> Unit,
    onQuestion: (() -> Unit)? = null
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top
    ) {
        // weight(1f) makes this Box fill the height left after the unweighted children are
        // measured, which keeps the message centered in the free space and keeps the continue
        // button at the bottom. Without it, the Box would wrap its content and the bottom controls
        // would move up under the text.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 24.dp)
        ) {
            // align(Alignment.Center) inside the Box centers the whole block vertically.
            // Arrangement.Top only stacks the icon and texts from the top within that block.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null contentDescription marks the icon as decorative, so accessibility
                // services skip it and read the two texts instead.
                Image(painter = painterResource(id = R.drawable.ic_pending), contentDescription = null)
                Spacer(modifier = Modifier.height(24.dp))
                Text(
                    text = stringResource(id = R.string.registration_document_verification_pending_header_title),
                    textAlign = TextAlign.Center,
                    style = typography.h1
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(id = R.string.registration_document_verification_pending_header_subtitle),
                    textAlign = TextAlign.Center,
                    style = typography.body1.copy(color = neutral70)
                )
            }
        }
        // let runs only when onQuestion is non-null, and `it` is that non-null callback.
        onQuestion?.let {
            Spacer(modifier = Modifier.height(16.dp))
            // This is the ColumnScope align, which pushes the button to the end edge of the
            // column.
            Box(modifier = Modifier
                .padding(horizontal = 24.dp)
                .align(Alignment.End)) {
                QuestionButton(it)
            }
        }
        // CardButton is the last unweighted child, so it is placed directly below the weighted
        // Box.
        CardButton(modifier = Modifier.fillMaxWidth()) {
            CustomButton.Primary(
                onClick = onContinue,
                text = stringResource(id = R.string.button_continue),
                iconRes = R.drawable.ic_arrow_forward
            )
        }
    }
}
