/*
 * Draws one 56dp payment-method row with a leading icon, title text and a trailing chevron, and
 * the whole row acts as a single tap target.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.paymentmethods

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.theme.neutral90
import nl.nornedex.gourban.app.presentation.theme.typography

/** A tappable row with an icon, a title and a chevron, used for payment methods. */
@Composable
fun PaymentListItem(@DrawableRes drawableRes: Int, @StringRes textRes: Int, onClick: () -> Unit) {
    // clickable comes before height and padding, so the tap area covers the full 56dp height and
    // the 24dp side margins, not just the content.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).height(56.dp).padding(horizontal = 24.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icons are decorative and have no content description, so accessibility services read
        // only the title.
        Image(painter = painterResource(drawableRes), contentDescription = null, modifier = Modifier.size(24.dp))
        Spacer(modifier = Modifier.width(16.dp))
        Text(text = stringResource(textRes), style = typography.body1.copy(color = neutral90))
        // Taking all leftover width pushes the chevron to the far end, however short the title is.
        Spacer(modifier = Modifier.weight(1f))
        Image(painter = painterResource(R.drawable.ic_chevron_right), contentDescription = null)
    }
}
