/*
 * Holds composable content that draws only a QR icon tinted neutral70, with no content
 * description.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.theme.neutral70

internal val stationInformationCardLambda: @Composable () -> Unit = {
    Icon(
        painterResource(id = R.drawable.ic_qr),
        contentDescription = null,
        tint = neutral70
    )
}
