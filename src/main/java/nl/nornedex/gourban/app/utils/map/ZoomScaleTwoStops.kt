/*
 * Linear zoom interpolation between two stops; for example, stops of 1 at zoom 10 and 3 at zoom 20
 * yield 2 at zoom 15.
 */
package nl.nornedex.gourban.app.utils.map

import com.mapbox.maps.extension.style.expressions.generated.Expression

object ZoomScaleTwoStops : (Expression.InterpolatorBuilder) -> Unit {
    override fun invoke(interpolatorBuilder: Expression.InterpolatorBuilder) {
        with(interpolatorBuilder) {
            linear()
            zoom()
            stop(ZoomScaleTwoStopsLowerStop)
            stop(ZoomScaleTwoStopsUpperStop)
        }
    }
}
