/*
 * Shows a fixed card with a pending icon followed by a bold license-verification-pending message.
 * It takes no state or callbacks, so callers control only placement and size through the modifier.
 * The card's rounded shape and elevation are set here, while the inner row fills the card width
 * and centers the icon and text vertically.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.appbar.buttons

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.neutral90
import nl.nornedex.gourban.app.presentation.theme.typography

@Composable
fun DriversLicensePendingCard(
    modifier: Modifier = Modifier,
) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        elevation = 10.dp,
    ) {
        // The caller's modifier goes on the Card and not on this Row, so outer sizing and padding
        // apply around the rounded shape while the 16/12 dp inner padding stays constant.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_pending),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = neutral70
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = stringResource(R.string.dashboard_message_license_verification_pending_title),
                style = typography.body2.copy(
                    fontWeight = FontWeight.Bold,
                    color = neutral90,
                )
            )
        }
    }
}

@Preview
@Composable
private fun Preview() {
    DriversLicensePendingCard()
}
