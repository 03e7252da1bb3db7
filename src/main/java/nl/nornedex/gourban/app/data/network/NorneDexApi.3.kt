package nl.nornedex.gourban.app.data.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import nl.nornedex.gourban.app.data.network.model.DataResponseDTO
import nl.nornedex.gourban.app.data.network.model.PaginatedDataResponse
import nl.nornedex.gourban.app.data.network.model.branch.BranchDTO
import nl.nornedex.gourban.app.data.network.model.branch.CompatibleBranchDTO
import nl.nornedex.gourban.app.data.network.model.businessacount.BusinessAccountMemberDTO
import nl.nornedex.gourban.app.data.network.model.businessacount.BusinessAccountMemberRequestDTO
import nl.nornedex.gourban.app.data.network.model.businessacount.RequestBusinessAccountMembershipDTO
import nl.nornedex.gourban.app.data.network.model.vehicle.RentalAdditionsDTO

/**
 * Thin wrapper over the shared HttpClient. Paths are relative, so they resolve against whatever
 * base URL the client was configured with; a leading slash would change that resolution.
 */
class NorneDexApi(
    @JvmField val client: HttpClient
) {

    // Issues a GET request to the given path and deserializes the response body as T.
    private suspend inline fun <reified T : Any> get(
        urlString: String,
        crossinline block: HttpRequestBuilder.() -> Unit = {}
    ): T = client.get(urlString) { block() }.body()

    suspend fun getBranches(): DataResponseDTO<List<BranchDTO>> =
        get("branches")
    suspend fun getBusinessGroupMemberRequests(
        id: Int
    ): DataResponseDTO<List<BusinessAccountMemberRequestDTO>> =
        get("groups-management/$id/requests")

    suspend fun getBusinessGroupMembers(
        id: Int
    ): DataResponseDTO<List<BusinessAccountMemberDTO>> =
        get("groups-management/$id/members")

    /**
     * This endpoint is not scoped by an id and returns the paginated envelope, unlike the other
     * calls, which return DataResponseDTO.
     */
    suspend fun getBusinessGroupRequests(): PaginatedDataResponse<List<RequestBusinessAccountMembershipDTO>> =
        get("groups/requests")

    /**
     * The path segment "intersectable" is fixed by the server route and does not follow the method
     * name.
     */
    suspend fun getCompatibleBranches(
        branchId: Int
    ): DataResponseDTO<List<CompatibleBranchDTO>> =
        get("branches/$branchId/intersectable")

    suspend fun getInsuranceForVehicleCategory(
        vehicleCategoryId: Int,
        branchId: Int
    ): DataResponseDTO<List<RentalAdditionsDTO>> =
        get("rentals/additions") {
            // Both ids go out as query parameters, e.g. vehicleCategoryId=3&branchId=7, rather
            // than path segments.
            parameter("vehicleCategoryId", vehicleCategoryId)
            parameter("branchId", branchId)
        }

}
