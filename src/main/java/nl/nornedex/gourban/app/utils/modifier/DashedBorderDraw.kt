/*
 * Draws a dashed border along a shape as a cached draw step. The stroke and the outline path are
 * built in the cache pass and reused for every frame until the size or a state read in that pass
 * changes.
 */
package nl.nornedex.gourban.app.utils.modifier

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

/**
 * Draws the outline of shape as a dashed line of the given width: on pixels drawn, off pixels
 * skipped, repeating.
 */
class DashedBorderDraw(
    private val shape: Shape,
    private val width: Dp,
    private val on: Float,
    private val off: Float,
    private val brush: Brush,
) : (CacheDrawScope) -> DrawResult {
    override fun invoke(scope: CacheDrawScope): DrawResult = with(scope) {
        // on and off are lengths in pixels, while width is converted from dp.
        val stroke = Stroke(width = width.toPx(), pathEffect = PathEffect.dashPathEffect(floatArrayOf(on, off)))
        val path = Path().apply { addOutline(shape.createOutline(size, layoutDirection, this@with)) }
        onDrawWithContent {
            // The content is drawn first, so the border lies on top of it.
            drawContent()
            drawPath(path, brush, style = stroke)
        }
    }
}
