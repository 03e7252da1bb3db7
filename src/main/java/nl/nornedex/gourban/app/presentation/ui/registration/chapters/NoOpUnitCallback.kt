/*
 * A shared function object that takes nothing and does nothing.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters

object NoOpUnitCallback : () -> Unit {
    override fun invoke() = Unit
}
