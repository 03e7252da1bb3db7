/*
 * Adds a dashed outline to any Compose modifier chain. The brush overload is the only one that
 * does work: it builds a composed modifier that publishes inspector properties and appends a
 * cached draw step from DashedBorderDraw. The Color and BorderStroke overloads turn their input
 * into a width and a brush and call it, passing on and off through unchanged.
 */
package nl.nornedex.gourban.app.utils.modifier

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.unit.Dp

fun Modifier.dashedBorder(
    width: Dp,
    brush: Brush,
    shape: Shape,
    on: Float,
    off: Float,
) = composed(
    inspectorInfo = debugInspectorInfo {
        // The inspector names this modifier "border". A SolidColor brush is shown as a colour and
        // becomes the modifier's value; any other brush is shown as a brush.
        name = "border"
        properties["width"] = width
        if (brush is SolidColor) {
            properties["color"] = brush.value
            value = brush.value
        } else {
            properties["brush"] = brush
        }
        properties["shape"] = shape
    },
) {
    // Appends the draw step after whatever the receiver already holds, so the border draws as one
    // link in the chain.
    then(
        Modifier.drawWithCache(
            DashedBorderDraw(
                shape = shape,
                width = width,
                on = on,
                off = off,
                brush = brush,
            )
        )
    )
}

/**
 * Wrapping the colour in SolidColor makes the inspector report it as "color".
 */
fun Modifier.dashedBorder(
    width: Dp,
    color: Color,
    shape: Shape = RectangleShape,
    on: Float,
    off: Float,
) = dashedBorder(width, SolidColor(color), shape, on, off)

/**
 * Width and brush come from the stroke, and the shape defaults to RectangleShape.
 */
fun Modifier.dashedBorder(
    border: BorderStroke,
    shape: Shape = RectangleShape,
    on: Float,
    off: Float,
) = dashedBorder(border.width, border.brush, shape, on, off)
