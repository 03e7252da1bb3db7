/*
 * Two-stop linear zoom interpolation like ZoomScaleTwoStops, with its own stop pair. linear() and
 * zoom() must precede the stops because they form the expression's first arguments.
 */
package nl.nornedex.gourban.app.utils.map

import com.mapbox.maps.extension.style.expressions.generated.Expression

object ZoomScaleTwoStopsSecond : (Expression.InterpolatorBuilder) -> Unit {
    override fun invoke(interpolatorBuilder: Expression.InterpolatorBuilder) {
        with(interpolatorBuilder) {
            linear()
            zoom()
            stop(ZoomScaleTwoStopsSecondLowerStop)
            stop(ZoomScaleTwoStopsSecondUpperStop)
        }
    }
}
