/*
 * Shows a bottom-aligned pop-up before a first rental, with a header, an explanation, two
 * statements the user must tick, and two buttons. The tick state lives in this composable, not in
 * the caller. The caller hears only of a close through onClose or of acceptance through
 * onAcceptGroundRules. The second button opens a branch-specific web address read from Lokalise by
 * key. Both the texts and that address are fetched during composition rather than passed in.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom

import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import com.lokalise.sdk.LokaliseResources
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.button.ButtonComposable
import nl.nornedex.gourban.app.presentation.components.button.ButtonSize
import nl.nornedex.gourban.app.presentation.components.button.ButtonType
import nl.nornedex.gourban.app.presentation.components.checkbox.CheckboxComposable
import nl.nornedex.gourban.app.presentation.components.popup.PopUpComposable
import nl.nornedex.gourban.app.presentation.components.text.TextComposable
import nl.nornedex.gourban.app.presentation.theme.mapElevation
import nl.nornedex.gourban.app.presentation.theme.shapes

@Composable
fun FirstRentalPopUp(
    branchId: Int?,
    onClose: () -> Unit,
    onAcceptGroundRules: () -> Unit,
    isVisible: Boolean,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Both flags start false when the pop-up first enters composition, and both statements must be
    // ticked before the rent button enables.
    var firstChecked by remember { mutableStateOf(false) }
    // Because remember sits outside PopUpComposable, toggling isVisible alone does not reset these
    // flags. The ticks survive a hide and re-show as long as FirstRentalPopUp itself stays in
    // composition.
    var secondChecked by remember { mutableStateOf(false) }
    // The key embeds branchId through a string template, so branch 5 reads
    // ground_rules.branch_5.url and a null branchId reads ground_rules.branch_null.url. A missing
    // key comes back as null and becomes the empty string here.
    val goUrl =
        LokaliseResources(context = context).getString("ground_rules.branch_$branchId.url") ?: ""
    // A tap outside the card closes the pop-up through onClose.
    PopUpComposable(visible = isVisible, onDismiss = onClose) {
        // Alignment.BottomCenter is the BoxScope form of align, so the pop-up content is laid out
        // in a box. The caller's modifier is applied before the width, placement and margins added
        // here.
        Card(
            modifier = modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(
                    start = 24.dp,
                    end = 24.dp,
                    bottom = 28.dp
                ),
            shape = shapes.medium,
            elevation = mapElevation
        ) {
            Column(
                modifier = Modifier.padding(24.dp)
            ) {
                TextComposable(
                    text = stringResource(R.string.firstRentalPopup_header),
                    textStyle = MaterialTheme.typography.h1
                )
                Spacer(modifier = Modifier.height(16.dp))

                TextComposable(
                    text = stringResource(R.string.firstRentalPopup_text),
                    textStyle = MaterialTheme.typography.body1
                )

                // Each tap inverts the flag, so unticking a statement disables the rent button
                // again.
                CheckboxComposable(
                    text = stringResource(R.string.firstRentalPopup_firstStatement),
                    isChecked = firstChecked
                ) { firstChecked = !firstChecked }

                CheckboxComposable(
                    text = stringResource(R.string.firstRentalPopup_secondStatement),
                    isChecked = secondChecked
                ) { secondChecked = !secondChecked }

                Row {
                    // Both boxes take weight 1f, so the two buttons split the row's width equally
                    // after the 16 dp spacer.
                    Box(modifier = Modifier.weight(1f)) {
                        // Pressing rent only reports acceptance. This composable does not call
                        // onClose, so hiding the pop-up afterwards depends on what the caller does
                        // with isVisible.
                        ButtonComposable(
                            text = stringResource(R.string.firstRentalPopup_RentButton),
                            type = ButtonType.TERTIARY,
                            size = ButtonSize.BIG,
                            isEnabled = firstChecked && secondChecked
                        ) { onAcceptGroundRules() }
                    }
                    Spacer(modifier = Modifier.width(16.dp))
                    Box(modifier = Modifier.weight(1f)) {
                        ButtonComposable(
                            text = stringResource(R.string.firstRentalPopup_GoButton),
                            type = ButtonType.PRIMARY,
                            size = ButtonSize.BIG
                        ) {
                            // This opens the branch URL in whatever app handles ACTION_VIEW; an
                            // empty URL, which no app handles, opens nothing.
                            if (goUrl.isNotBlank()) {
                                context.startActivity(Intent(Intent.ACTION_VIEW, goUrl.toUri()))
                            }
                        }
                    }
                }
            }
        }
    }


}
