/*
 * Configures an interpolate expression to blend a value linearly across three zoom stops. Zoom
 * below the first stop or above the last takes that end stop's value.
 */
package nl.nornedex.gourban.app.utils.map

import com.mapbox.maps.extension.style.expressions.generated.Expression

object ZoomScaleThreeStops : (Expression.InterpolatorBuilder) -> Unit {
    override fun invoke(interpolatorBuilder: Expression.InterpolatorBuilder) {
        with(interpolatorBuilder) {
            linear()
            zoom()
            stop(ZoomScaleThreeStopsLowerStop)
            stop(ZoomScaleThreeStopsMiddleStop)
            stop(ZoomScaleThreeStopsUpperStop)
        }
    }
}
