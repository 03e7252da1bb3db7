/*
 * A third independent two-stop linear zoom scale. Outside its two stop zooms, the value is clamped
 * to the nearer stop's output rather than extrapolated.
 */
package nl.nornedex.gourban.app.utils.map

import com.mapbox.maps.extension.style.expressions.generated.Expression

object ZoomScaleTwoStopsThird : (Expression.InterpolatorBuilder) -> Unit {
    override fun invoke(interpolatorBuilder: Expression.InterpolatorBuilder) {
        with(interpolatorBuilder) {
            linear()
            zoom()
            stop(ZoomScaleTwoStopsThirdLowerStop)
            stop(ZoomScaleTwoStopsThirdUpperStop)
        }
    }
}
