/*
 * Renders a card with rounded top corners and square bottom corners, holding a fixed new-balance
 * prefix label, an optional value beside it, and a primary button below. The caller supplies the
 * click handler and the button's title resource, and may add the value text and its colour.
 * Content stacks top to bottom: the label row, a 12dp gap, then the full-width button box.
 */
package nl.nornedex.gourban.app.presentation.components.card.cardbutton

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.theme.neutral90
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.theme.zonesNoParking

/**
 * titleRes must be a string resource id, because it is resolved with stringResource for the button
 * label.
 */
@Composable
fun PackageCardButton(
    onClick: () -> Unit,
    @StringRes titleRes: Int,
    modifier: Modifier = Modifier,
    text: String? = null,
    color: Color? = null,
) {
    // Only the top corners get a 24dp radius; the bottom corners stay at 0dp.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(
            topStart = 24.dp,
            topEnd = 24.dp,
            bottomEnd = 0.dp,
            bottomStart = 0.dp,
        ),
        elevation = 10.dp
    ) {
        // The two padding calls add up: 12dp top, 32dp bottom, and 24dp on each side.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp, bottom = 32.dp)
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
            ) {
                Text(
                    text = stringResource(id = R.string.buy_package_packages_actionbar_new_balance_prefix),
                    style = typography.h3.copy(color = neutral90),
                )
                // This 4dp spacer renders even when text is null, leaving a trailing gap after the
                // prefix.
                Spacer(modifier = Modifier.width(4.dp))
                if (text != null) {
                    Text(
                        text = text,
                        style = typography.h3.copy(color = color ?: zonesNoParking),
                    )
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
            Box(
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Every tap calls the caller's onClick, and the arrow icon is the same for every
                // title.
                CustomButton.Primary(
                    onClick = { onClick() },
                    text = stringResource(id = titleRes),
                    iconRes = R.drawable.ic_arrow_forward
                )
            }
        }
    }
}
