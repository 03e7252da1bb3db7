/*
 * Draws one outlined, fixed-height user menu row with a tinted icon, a bold title with an optional
 * caption below it, and caller-supplied content at the end. The row takes taps only when onClick
 * is given.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.usermenu.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.presentation.theme.neutral40
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.neutral90
import nl.nornedex.gourban.app.presentation.theme.textFieldOutline
import nl.nornedex.gourban.app.presentation.theme.typography

@Composable
fun UserMenuCard(
    title: String,
    subtitle: String? = null,
    @DrawableRes icon: Int,
    onClick: (() -> Unit)? = null,
    rightAlignedContent: @Composable () -> Unit
) {
    // The height is fixed at 56dp, so a title with a subtitle must fit inside it. Elevation is
    // zero, so only the border outlines the card.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        shape = RoundedCornerShape(8.dp),
        border = BorderStroke(width = 1.dp, color = textFieldOutline),
        elevation = 0.dp
    ) {
        // The clickable modifier comes before fillMaxWidth and padding, so the tap area covers the
        // whole row, padding included. A null onClick adds no clickable modifier, so the row has
        // no click handling or click semantics.
        Row(
            modifier = Modifier
                .let { modifier ->
                    return@let if (onClick == null) modifier else modifier.clickable(onClick = onClick)
                }
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With a null contentDescription, screen readers skip the icon and rely on the title
            // text.
            Icon(
                painter = painterResource(id = icon),
                contentDescription = null,
                tint = neutral70
            )
            // weight(1f) gives the column all width left after the icon and rightAlignedContent
            // are measured, which pushes that content to the row's end.
            Column(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title,
                    style = typography.body2.copy(
                        color = neutral90,
                        fontWeight = FontWeight.Bold
                    )
                )
                // Only null hides the caption. An empty string still adds a Text.
                if (subtitle != null) {
                    Text(
                        text = subtitle,
                        style = typography.caption.copy(
                            color = neutral40,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }
            }
            rightAlignedContent()
        }
    }
}
