/*
 * A shared callback with no arguments that does nothing when invoked.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.turkishid

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
