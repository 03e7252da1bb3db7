/*
 * Holds the members and pending join requests of one organisation. They are loaded when the view
 * model is created and again after every confirmed accept, decline or delete. The screen writes
 * the target of a pending action into acceptRequest, declineRequest or deleteMember. The matching
 * confirm method then reads it, calls the repository with organisationId, clears it and reloads.
 * Every repository call goes through runAsync with the shared isLoading flag.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.owner.employees

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nl.nornedex.gourban.app.data.repository.businessaccount.BusinessAccountRepository
import nl.nornedex.gourban.app.domain.model.businessaccount.BusinessAccountMember
import nl.nornedex.gourban.app.domain.model.businessaccount.BusinessAccountRequestMember
import nl.nornedex.gourban.app.presentation.base.BaseViewModel

class BusinessEmployeesViewModel(
    args: BusinessEmployeesFragmentArgs,
    private val businessAccountRepository: BusinessAccountRepository
) : BaseViewModel() {
    private val organisationId = args.organisationId
    val isLoading = mutableStateOf(false)
    val members = mutableStateListOf<BusinessAccountMember>()
    val memberRequests = mutableStateListOf<BusinessAccountRequestMember>()
    val acceptRequest = mutableStateOf<BusinessAccountRequestMember?>(null)
    val declineRequest = mutableStateOf<BusinessAccountRequestMember?>(null)
    val deleteMember = mutableStateOf<BusinessAccountMember?>(null)

    init {
        load()
    }

    private fun load() = runAsync(isLoading) {
        val groupMembers = businessAccountRepository.getBusinessGroupMembers(organisationId)
        val requests = businessAccountRepository.getBusinessGroupMemberRequests(organisationId)
        // Both lists are replaced together on Dispatchers.Main, after both requests have returned.
        // Clearing first means a reload never duplicates entries.
        withContext(Dispatchers.Main) {
            members.clear()
            members.addAll(groupMembers)
            memberRequests.clear()
            memberRequests.addAll(requests)
        }
    }

    /**
     * Does nothing and returns null when no request is pending. The request is captured before the
     * call, so the id sent is that of the request the dialog showed.
     */
    fun onAcceptRequestConfirmed() = acceptRequest.value?.let { request ->
        runAsync(isLoading) {
            businessAccountRepository.acceptMemberRequest(request.requestId, organisationId)
            acceptRequest.value = null
            load()
        }
    }

    fun onDeclineRequestConfirmed() = declineRequest.value?.let { request ->
        runAsync(isLoading) {
            businessAccountRepository.declineMemberRequest(request.requestId, organisationId)
            declineRequest.value = null
            load()
        }
    }

    fun onDeleteMemberConfirmed() = deleteMember.value?.let { member ->
        runAsync(isLoading) {
            // Members are removed by their code, while requests go by requestId.
            businessAccountRepository.deleteMemberFromGroup(organisationId, member.code)
            deleteMember.value = null
            load()
        }
    }
}
