/*
 * Two reusable composable lambdas, each drawing a drawable resource as a decorative Icon with no
 * content description.
 */
package nl.nornedex.gourban.app.presentation.ui.damage.reportdamage

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.theme.neutral70

internal val addPictureIcon: @Composable () -> Unit = {
    Icon(painter = painterResource(R.drawable.ic_add_picture), contentDescription = null, tint = neutral70)
}

/**
 * Color.Unspecified leaves the drawable's own colors untinted, unlike the neutral70 tint on the
 * add-picture icon.
 */
internal val closeRoundIcon: @Composable () -> Unit = {
    Icon(painter = painterResource(R.drawable.ic_close_round), contentDescription = null, tint = Color.Unspecified)
}
