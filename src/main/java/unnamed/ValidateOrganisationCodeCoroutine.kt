/*
 * Sends a request to join the business group with the given code, then marks the request as
 * submitted on the main thread.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.join.JoinBusinessAccountViewModel

class ValidateOrganisationCodeCoroutine(
    private val viewModel: JoinBusinessAccountViewModel,
    private val organisationCode: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        // If the request throws, the submitted flag is never set.
        viewModel.businessAccountRepository.joinBusinessGroupRequest(organisationCode)
        withContext(Dispatchers.Main) { viewModel.requestSubmitted.value = true }
    }
}
