/*
 * Stops for zoom-dependent icon scales. Each object appends a zoom level and a scale factor as two
 * literals to an expression builder. A set of these stops lets an interpolate expression map the
 * map zoom to an icon size. Within a set both values rise together, for example from zoom 8 at 0.4
 * up to zoom 18 at 1.0.
 */
package nl.nornedex.gourban.app.utils.map

import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * One stop of a zoom scale: at map zoom `zoom` icons are drawn at `scale` times their size.
 */
open class ZoomStop(private val zoom: Double, private val scale: Double) : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        // The zoom must come before its scale, and the stops of a set must be added in increasing
        // zoom order, as interpolate expressions require.
        builder.literal(zoom)
        builder.literal(scale)
    }
}

object ZoomScaleFourStopsLowestStop : ZoomStop(8.0, 0.4)
object ZoomScaleFourStopsLowStop : ZoomStop(12.0, 0.6)
object ZoomScaleFourStopsHighStop : ZoomStop(15.0, 0.8)
object ZoomScaleFourStopsHighestStop : ZoomStop(18.0, 1.0)
object ZoomScaleThreeStopsLowerStop : ZoomStop(11.0, 0.6)
object ZoomScaleThreeStopsMiddleStop : ZoomStop(14.0, 0.8)
object ZoomScaleThreeStopsUpperStop : ZoomStop(17.0, 1.0)
object ZoomScaleThreeStopsSecondLowerStop : ZoomStop(8.0, 0.4)
object ZoomScaleThreeStopsSecondMiddleStop : ZoomStop(10.0, 0.6)
object ZoomScaleThreeStopsSecondUpperStop : ZoomStop(12.0, 0.8)
object ZoomScaleTwoStopsLowerStop : ZoomStop(11.0, 0.6)
object ZoomScaleTwoStopsUpperStop : ZoomStop(17.0, 1.0)
object ZoomScaleTwoStopsSecondLowerStop : ZoomStop(13.0, 0.6)
object ZoomScaleTwoStopsSecondUpperStop : ZoomStop(17.0, 1.0)
object ZoomScaleTwoStopsThirdLowerStop : ZoomStop(11.0, 0.6)
object ZoomScaleTwoStopsThirdUpperStop : ZoomStop(17.0, 1.0)
