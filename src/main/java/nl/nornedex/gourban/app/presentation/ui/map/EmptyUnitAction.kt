/*
 * A shared no-op `() -> Unit` for places that require a callback.
 */
package nl.nornedex.gourban.app.presentation.ui.map

object EmptyUnitAction : () -> Unit {
    override fun invoke() {
    }
}
