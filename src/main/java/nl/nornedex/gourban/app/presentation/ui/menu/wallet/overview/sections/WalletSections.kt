/*
 * Shared layout pieces of the wallet overview. WalletItem stacks a title, optional extra content
 * and a body with fixed spacing. WalletCard is a flat, bordered, clickable card with a logo and
 * two lines of text.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.overview.sections

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography

/** A wallet section: a title, optional header content and the section's body. */
@Composable
fun WalletItem(
    @StringRes titleResId: Int,
    adjacentToTitle: @Composable ColumnScope.() -> Unit = {},
    content: @Composable ColumnScope.() -> Unit
) {
    // The sides get 24dp of padding and the top and bottom 16dp.
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 16.dp)) {
        Text(text = stringResource(titleResId), style = typography.h2)
        Spacer(modifier = Modifier.height(8.dp))
        // Both 8dp spacers are always drawn, so an empty adjacentToTitle still leaves 16dp between
        // the title and the body.
        adjacentToTitle()
        Spacer(modifier = Modifier.height(8.dp))
        // content runs in the ColumnScope, as does adjacentToTitle, so both can use column-only
        // modifiers such as weight.
        content()
    }
}

/** A bordered promo card with a logo, a title and a subtitle. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun WalletCard(
    @DrawableRes logoResId: Int,
    @StringRes titleResId: Int,
    @StringRes subtitleResId: Int,
    borderColor: Color,
    onClick: () -> Unit
) {
    // Material marks the clickable Card overload as experimental, which is why WalletCard opts in.
    // Elevation 0 leaves the 1dp border as the only outline.
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        border = BorderStroke(1.dp, borderColor),
        elevation = 0.dp
    ) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The logo has no content description, so accessibility services skip it and read only
            // the title and the subtitle.
            Image(painter = painterResource(logoResId), contentDescription = null, modifier = Modifier.size(32.dp))
            Spacer(modifier = Modifier.width(16.dp))
            Column {
                Text(text = stringResource(titleResId), style = typography.h3)
                Text(text = stringResource(subtitleResId), style = typography.body2.copy(color = neutral70))
            }
        }
    }
}
