/*
 * A second function object that takes nothing and returns only Unit.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters

object NoOpUnitCallbackAlt : () -> Unit {
    override fun invoke() = Unit
}
