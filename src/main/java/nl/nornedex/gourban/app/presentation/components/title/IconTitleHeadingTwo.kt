/*
 * Draws a heading-level title row from resource ids: a tinted icon, a fixed gap, then the
 * h2-styled text, all vertically centred.
 */
package nl.nornedex.gourban.app.presentation.components.title

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography

/**
 * Both arguments are resource ids, resolved during composition, so the string follows the current
 * locale; the modifier applies only to the outer row.
 */
@Composable
fun IconTitleHeadingTwo(
    @StringRes titleRes: Int,
    @DrawableRes iconRes: Int,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is forced to 24dp and recoloured with neutral70, so the drawable's own colours
        // are replaced.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = neutral70
        )

        // A 16dp spacer sets the gap between icon and text, with no padding after the text.
        Spacer(modifier = Modifier.width(16.dp))

        Text(
            text = stringResource(titleRes),
            style = typography.h2
        )
    }
}
