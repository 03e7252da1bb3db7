/*
 * Holds a composable lambda that draws the share drawable tinted with neutral70.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.usermenu

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.theme.neutral70

internal val ShareIconLambda: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_share),
        contentDescription = null,
        tint = neutral70
    )
}
