/*
 * Material shape scale that NorneDexTheme passes to MaterialTheme, giving small, medium and large
 * components 4, 12 and 16 dp corners.
 */
package nl.nornedex.gourban.app.presentation.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

val shapes = Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(12.dp),
    large = RoundedCornerShape(16.dp)
)
