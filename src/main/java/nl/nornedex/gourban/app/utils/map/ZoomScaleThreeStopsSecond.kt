/*
 * Same linear-over-zoom shape as ZoomScaleThreeStops but with its own three stops, so changing
 * these stops leaves ZoomScaleThreeStops untouched; stop zooms must ascend.
 */
package nl.nornedex.gourban.app.utils.map

import com.mapbox.maps.extension.style.expressions.generated.Expression

object ZoomScaleThreeStopsSecond : (Expression.InterpolatorBuilder) -> Unit {
    override fun invoke(interpolatorBuilder: Expression.InterpolatorBuilder) {
        with(interpolatorBuilder) {
            linear()
            zoom()
            stop(ZoomScaleThreeStopsSecondLowerStop)
            stop(ZoomScaleThreeStopsSecondMiddleStop)
            stop(ZoomScaleThreeStopsSecondUpperStop)
        }
    }
}
