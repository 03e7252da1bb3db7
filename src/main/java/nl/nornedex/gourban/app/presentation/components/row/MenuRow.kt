/*
 * Lays out one menu entry as a fixed-height row holding an icon, a title that takes the spare
 * width, an optional coloured badge, and either a chevron or a blank of equal width. Below the row
 * come an optional description and a divider. Whether onClick is null decides both the trailing
 * chevron and what a tap does. The badge and the description are each shown only when they are
 * non-null.
 */
package nl.nornedex.gourban.app.presentation.components.row

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.theme.dividerColor
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.neutral90
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.utils.formatPrice

/**
 * iconStartPadding and iconSize affect only the leading icon, and the row's end padding stays
 * fixed at 24dp.
 */
@Composable
fun MenuRow(
    title: String,
    @DrawableRes icon: Int,
    description: String? = null,
    onClick: (() -> Unit)? = null,
    badge: String? = null,
    badgeColor: Color? = null,
    iconStartPadding: Dp = 24.dp,
    iconSize: Dp = 24.dp,
) {
    // The whole Column, including the description and divider, is made clickable even when onClick
    // is null, and a tap then calls nothing.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick?.invoke() },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(start = iconStartPadding, end = 24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = icon),
                modifier = Modifier.size(iconSize),
                contentDescription = null
            )
            Spacer(modifier = Modifier.width(12.dp))
            // weight(1f) gives the title all the width left after the icon, badge and trailing
            // item, which pushes those to the row's end.
            Text(
                title, modifier = Modifier.weight(1f),
                style = typography.body1.copy(color = neutral90)
            )
            badge?.let {
                Box(
                    modifier = Modifier
                        .height(24.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(badgeColor ?: Color.Transparent)
                        .padding(horizontal = 8.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        badge,
                        style = typography.button.copy(fontSize = 12.sp)
                    )
                }
            }
            // The 16dp gap plus the 24dp chevron take 40dp, which matches the 40dp spacer in the
            // else branch, so the title and badge end at the same place on clickable and
            // non-clickable rows.
            if (onClick != null) {
                Spacer(modifier = Modifier.width(16.dp))
                Image(
                    painter = painterResource(id = R.drawable.ic_chevron_right),
                    modifier = Modifier.size(24.dp),
                    contentDescription = null
                )
            } else {
                Spacer(modifier = Modifier.width(40.dp))
            }
        }

        // The description sits under the 56dp row, inset 24dp to line up with the divider, with a
        // 16dp gap below it. Without a description, the divider follows the row directly.
        description?.let {
            Text(
                it,
                modifier = Modifier.padding(horizontal = 24.dp),
                style = typography.body2.copy(color = neutral70)
            )
            Spacer(Modifier.height(16.dp))
        }

        Divider(modifier = Modifier.padding(horizontal = 24.dp), color = dividerColor)
    }
}

@Preview
@Composable
private fun MenuRowPreview() {
    // The preview passes a non-null onClick and a badge, so it shows the chevron variant with a
    // green badge holding a formatted balance.
    MenuRow(
        title = stringResource(R.string.menu_item_wallet),
        icon = R.drawable.ic_wallet,
        onClick = {},
        badge = stringResource(R.string.menu_item_wallet_balance, 19.95.formatPrice()),
        badgeColor = norneDexGreen,
    )
}
