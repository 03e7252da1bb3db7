/*
 * Wraps the view model's validateOrganisationCode as a no-argument function object.
 */
package unnamed

import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.join.JoinBusinessAccountViewModel

class ValidateOrganisationCodeAction(private val model: JoinBusinessAccountViewModel) : () -> Unit {
    override fun invoke() = model.validateOrganisationCode()
}
