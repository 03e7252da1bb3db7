/*
 * Fills an interpolate expression with linear interpolation over map zoom through four stops. The
 * call order becomes the expression's argument order, and Mapbox requires the stops' zoom values
 * to ascend. MapUtil's locationScaling uses it.
 */
package nl.nornedex.gourban.app.utils.map

import com.mapbox.maps.extension.style.expressions.generated.Expression

object ZoomScaleFourStops : (Expression.InterpolatorBuilder) -> Unit {
    override fun invoke(interpolatorBuilder: Expression.InterpolatorBuilder) {
        with(interpolatorBuilder) {
            linear()
            zoom()
            stop(ZoomScaleFourStopsLowestStop)
            stop(ZoomScaleFourStopsLowStop)
            stop(ZoomScaleFourStopsHighStop)
            stop(ZoomScaleFourStopsHighestStop)
        }
    }
}
