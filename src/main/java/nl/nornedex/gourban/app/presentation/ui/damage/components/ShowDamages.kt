/*
 * Draws a vehicle outline chosen by vehicle type and lays a small orange circle over it for each
 * damage location. The caller passes the locations as fractional (x, y) pairs.
 */
package nl.nornedex.gourban.app.presentation.ui.damage.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleType
import nl.nornedex.gourban.app.presentation.theme.orange50

/** The vehicle drawing with a dot on each damaged part; a location is a fraction of the drawing's width and height. */
@Composable
fun ShowDamages(damageParts: List<Pair<Float, Float>>, type: VehicleType) {
    // BoxWithConstraints exposes maxWidth, which turns the fractional locations into dp offsets
    // inside the padded box.
    BoxWithConstraints(Modifier.fillMaxWidth().padding(vertical = 24.dp)) {
        // The drawing takes the full width; any vehicle type not listed below falls back to the
        // plain scooter drawing.
        Image(
            painterResource(
                when (type) {
                    // SCOOTER_45 and MOPED share one drawing.
                    VehicleType.SCOOTER_45, VehicleType.MOPED -> R.drawable.ic_damages_45_scooter
                    VehicleType.E_BIKE -> R.drawable.ic_damages_bike
                    VehicleType.CAR -> R.drawable.ic_damages_car
                    else -> R.drawable.ic_damages_scooter
                }
            ), contentDescription = null, modifier = Modifier.fillMaxWidth()
        )
        // Both x and y are multiplied by maxWidth. With maxWidth 300.dp, a part at (0.5, 0.2) is
        // placed 150.dp right and 60.dp down, and the 12.dp dot's top-left corner sits at that
        // point, not its centre.
        damageParts.forEach { (x, y) ->
            Box(Modifier.offset(maxWidth * x, maxWidth * y).size(12.dp).background(orange50, CircleShape))
        }
    }
}
