/*
 * Composable content with a BoxScope receiver that draws only StartRideButtonContent.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal val vehicleInformationCardLambda: @Composable BoxScope.() -> Unit = {
    StartRideButtonContent()
}
