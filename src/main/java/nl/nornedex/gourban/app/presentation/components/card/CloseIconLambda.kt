/*
 * Holds a shared composable that draws the close drawable as an icon tinted neutral70, with no
 * content description, so it is treated as decorative.
 */
package nl.nornedex.gourban.app.presentation.components.card

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.theme.neutral70

internal val CloseIconLambda: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_close),
        contentDescription = null,
        tint = neutral70,
    )
}
