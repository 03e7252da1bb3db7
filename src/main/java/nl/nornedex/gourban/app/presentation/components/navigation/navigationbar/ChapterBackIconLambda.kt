/*
 * Supplies a composable that draws the back-arrow drawable as an icon tinted neutral70.
 */
package nl.nornedex.gourban.app.presentation.components.navigation.navigationbar

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.theme.neutral70

/**
 * A null content description means accessibility services skip announcing this icon.
 */
internal val ChapterBackIconLambda: @Composable () -> Unit = {
    Icon(
        painter = painterResource(
            id = R.drawable.ic_arrow_back
        ),
        contentDescription = null,
        tint = neutral70
    )
}
