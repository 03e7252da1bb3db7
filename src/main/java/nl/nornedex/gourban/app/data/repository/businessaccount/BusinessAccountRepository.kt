package nl.nornedex.gourban.app.data.repository.businessaccount

import io.ktor.client.plugins.ClientRequestException
import io.ktor.http.HttpStatusCode
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.data.network.NorneDexApi
import nl.nornedex.gourban.app.data.network.KvkSearchApi
import nl.nornedex.gourban.app.data.network.model.businessacount.CreateBusinessAccountRequestDTO
import nl.nornedex.gourban.app.data.network.model.businessacount.ManagedBusinessAccountDTO
import nl.nornedex.gourban.app.data.network.model.businessacount.RequestBusinessAccountMembershipDTO
import nl.nornedex.gourban.app.data.repository.BaseRepository
import nl.nornedex.gourban.app.domain.model.businessaccount.BusinessAccountMember
import nl.nornedex.gourban.app.domain.model.businessaccount.BusinessAccountMemberRequestState
import nl.nornedex.gourban.app.domain.model.businessaccount.BusinessAccountRequestMember
import nl.nornedex.gourban.app.domain.model.businessaccount.BusinessAccountState
import nl.nornedex.gourban.app.domain.model.businessaccount.JoinedBusinessAccount
import nl.nornedex.gourban.app.domain.model.businessaccount.ManagedBusinessAccount
import nl.nornedex.gourban.app.domain.model.businessaccount.RequestBusinessAccountMembership
import nl.nornedex.gourban.app.utils.SharedPreferencesUtil
import nl.nornedex.gourban.app.utils.error.CustomError

class BusinessAccountRepository(
    private val norneDexApi: NorneDexApi,
    private val kvkSearchApi: KvkSearchApi,
    private val sharedPreferencesUtil: SharedPreferencesUtil
) : BaseRepository() {
    /**
     * The API answers with a list; only its first entry is mapped, and an empty list gives null.
     */
    suspend fun getManagedBusinessAccount(): ManagedBusinessAccount? {
        return try {
            norneDexApi.getManagedBusinessGroup().data.firstOrNull()?.toDomain()
        } catch (e: Exception) {
            throw specificExceptionFor(e)
        }
    }

    /**
     * Maps every request and then keeps the first, in the order the API returns them; null when
     * there are no requests.
     */
    suspend fun getLastBusinessAccountRequest(): RequestBusinessAccountMembership? {
        return try {
            norneDexApi.getBusinessGroupRequests().data.map { it.toDomain() }.firstOrNull()
        } catch (e: Exception) {
            throw specificExceptionFor(e)
        }
    }

    suspend fun getJoinedBusinessAccount(): JoinedBusinessAccount? {
        return try {
            norneDexApi.getJoinedBusinessGroup().data.firstOrNull()?.toDomain()
        } catch (e: Exception) {
            throw specificExceptionFor(e)
        }
    }

    /**
     * Precedence is managed, then joined, then request state. The last request is always fetched
     * first. The joined lookup runs only when no managed account exists. Example: if a user both
     * manages and has joined a group, the result is MANAGED and getJoinedBusinessAccount is never
     * called. A request in any state other than REQUESTED or REJECTED gives NONE. Exceptions from
     * the inner calls are already mapped and pass through specificExceptionFor a second time here.
     */
    suspend fun getBusinessAccountState(): BusinessAccountState {
        return try {
            val requestMember = getLastBusinessAccountRequest()
            val state = when {
                getManagedBusinessAccount() != null -> BusinessAccountState.MANAGED
                getJoinedBusinessAccount() != null -> BusinessAccountState.JOINED
                requestMember?.state == BusinessAccountMemberRequestState.REQUESTED -> {
                    BusinessAccountState.REQUEST_ACTIVE
                }
                requestMember?.state == BusinessAccountMemberRequestState.REJECTED -> {
                    BusinessAccountState.REQUEST_REJECTED
                }
                else -> BusinessAccountState.NONE
            }
            // Whenever the user neither manages nor has joined a group, the business-wallet
            // preference is reset to false. It is written only when it is currently true.
            if (state == BusinessAccountState.REQUEST_ACTIVE || state == BusinessAccountState.NONE ||
                state == BusinessAccountState.REQUEST_REJECTED
            ) {
                if (sharedPreferencesUtil.drivingOnBusinessWallet) {
                    sharedPreferencesUtil.drivingOnBusinessWallet = false
                }
            }
            state
        } catch (e: Exception) {
            throw specificExceptionFor(e)
        }
    }

    suspend fun joinBusinessGroupRequest(groupCode: String): RequestBusinessAccountMembershipDTO {
        return try {
            norneDexApi.joinBusinessGroupRequest(groupCode).data
        } catch (e: Exception) {
            throw specificExceptionFor(e)
        }
    }

    /**
     * Cancels the request returned by getLastBusinessAccountRequest, which is the first entry the
     * API lists.
     */
    suspend fun cancelBusinessGroupRequest(): RequestBusinessAccountMembershipDTO {
        return try {
            val request = getLastBusinessAccountRequest()
            if(request != null) {
                norneDexApi.cancelBusinessGroupRequest(request.id).data
            } else {
                // Thrown inside the try block, so with no request to cancel the caller gets
                // specificExceptionFor of this IllegalStateException.
                throw IllegalStateException()
            }
        } catch (e: Exception) {
            throw specificExceptionFor(e)
        }
    }

    /**
     * Whatever the API call returns is discarded; only a thrown exception signals failure.
     */
    suspend fun leaveBusinessGroup(groupCode: String) {
        try {
            norneDexApi.leaveBusinessGroup(groupCode)
        } catch (e: Exception) {
            throw specificExceptionFor(e)
        }
    }

    suspend fun getBusinessGroupMembers(groupId: Int): List<BusinessAccountMember>{
        return try {
            // Each member DTO is mapped one to one; an empty list from the API gives an empty
            // list.
            norneDexApi.getBusinessGroupMembers(groupId).data.map { it.toDomain() }
        } catch (e: Exception) {
            throw specificExceptionFor(e)
        }
    }

    suspend fun getBusinessGroupMemberRequests(groupId: Int): List<BusinessAccountRequestMember>{
        return try {
            norneDexApi.getBusinessGroupMemberRequests(groupId).data.map { it.toDomain() }
        } catch (e: Exception) {
            throw specificExceptionFor(e)
        }
    }

    /**
     * Create a managed business group with the provided parameters
     *
     * @param city Business group city
     * @param email Business group email
     * @param organisationName Name of the new business group
     * @param postcode Business group postcode
     * @param address Business group address
     * @param vatNumber Business group VAT number
     *
     * @return The newly created info of the business group
     */
    suspend fun createManagedBusinessGroup(
        city: String,
        email: String,
        organisationName: String,
        postcode: String,
        address: String,
        vatNumber: String
    ): ManagedBusinessAccount {
        return try {
            // The form's organisationName becomes the DTO's name and address becomes street.
            val body = CreateBusinessAccountRequestDTO(
                name = organisationName,
                city = city,
                postcode = postcode,
                street = address,
                vatNumber = vatNumber,
                email = email
            )
            norneDexApi.createManagedBusinessGroup(body).data.toDomain()
        } catch (e: Exception) {
            throw specificExceptionFor(e)
        }
    }

    /**
     * Given business group request change the state to REJECTED
     *
     * @param userId Id of the requesting user
     * @param groupId Id of the business group
     *
     * @return The updated business group request
     */
    suspend fun declineMemberRequest(
        userId: Int,
        groupId: Int
    ): BusinessAccountRequestMember {
        return try {
            // The enum constant's name, here "REJECTED", is sent as the new status string.
            norneDexApi.changeMemberRequestStatus(
                userId, groupId, BusinessAccountMemberRequestState.REJECTED.name
            ).data.toDomain()
        } catch (e: Exception) {
            throw specificExceptionFor(e)
        }
    }

    suspend fun acceptMemberRequest(
        userId: Int,
        groupId: Int
    ): BusinessAccountRequestMember {
        return try {
            // Same call as declineMemberRequest, but it sends "APPROVED".
            norneDexApi.changeMemberRequestStatus(
                userId, groupId, BusinessAccountMemberRequestState.APPROVED.name
            ).data.toDomain()
        } catch (e: Exception) {
            throw specificExceptionFor(e)
        }
    }

    /**
     * Given a group id and a user code, remove that user from the given business group
     *
     * @param groupId Id of the business group
     * @param userCode Code of the member
     */
    suspend fun deleteMemberFromGroup(groupId: Int, userCode: String): ManagedBusinessAccountDTO {
        return try {
            // Returns the raw DTO from the response without mapping it to a domain model.
            norneDexApi.deleteBusinessMember(groupId, userCode).data
        } catch (e: Exception) {
            throw specificExceptionFor(e)
        }
    }

    /**
     * Checks if a business exists from a kvk number
     *
     * @param kvkNumber Kvk number to search
     *
     * @return True if the kvk number exists
     *
     * @throws CustomError If the kvk number is invalid or something went wrong
     */
    suspend fun kvkNumberExists(kvkNumber: String): Boolean {
        try {
            // The search result is not inspected. Only whether the call throws decides the
            // outcome.
            kvkSearchApi.searchKVK(kvkNumber)
        } catch (e: Exception) {
            if (e is ClientRequestException) {
                // Status codes are compared by number. Both 404 and 400 mean the number itself was
                // rejected, so the user gets the KvK-specific error text.
                if (e.response.status.value == HttpStatusCode.NotFound.value ||
                    e.response.status.value == HttpStatusCode.BadRequest.value
                ) {
                    throw CustomError(
                        R.string.alert_error_check_kvk_failed_title,
                        R.string.alert_error_check_kvk_failed_subtitle,
                        "Invalid KvK number"
                    )
                }
                // Any other client error status, for example 401, gets the generic error text,
                // with the exception message kept in the description.
                throw CustomError(
                    R.string.alert_error_generic_title,
                    R.string.alert_error_generic_subtitle,
                    "Kvk client request exception: ${e.message}"
                )
            }
            // Covers every exception that is not a ClientRequestException, such as connection
            // failures or server error responses.
            throw CustomError(
                R.string.alert_error_generic_title,
                R.string.alert_error_generic_subtitle,
                "Kvk check exception: ${e.message}"
            )
        }
        // Reached only when the search did not throw. The method never returns false, because
        // every failure path throws CustomError instead.
        return true
    }
}
