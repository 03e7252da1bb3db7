/*
 * A shared Int callback that ignores its value and does nothing.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.turkishid

internal object NoOpIntFunction : (Int) -> Unit {
    override fun invoke(value: Int) = Unit
}
