/*
 * Supplies a composable that draws the close drawable as a neutral70-tinted icon shrunk to 12 dp,
 * whereas the back icon keeps Icon's default size.
 */
package nl.nornedex.gourban.app.presentation.components.navigation.navigationbar

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.theme.neutral70

/**
 * A null description leaves it unannounced by screen readers.
 */
internal val ChapterCloseIconLambda: @Composable () -> Unit = {
    Icon(
        painter = painterResource(
            id = R.drawable.ic_close
        ),
        contentDescription = null,
        modifier = Modifier.size(12.dp),
        tint = neutral70
    )
}
