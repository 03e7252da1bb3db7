package nl.nornedex.gourban.app.data.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.HttpHeaders
import nl.nornedex.gourban.app.data.network.model.DataResponseDTO
import nl.nornedex.gourban.app.data.network.model.PaginatedDataResponse
import nl.nornedex.gourban.app.data.network.model.businessacount.JoinedBusinessAccountDTO
import nl.nornedex.gourban.app.data.network.model.businessacount.ManagedBusinessAccountDTO
import nl.nornedex.gourban.app.data.network.model.packages.PackageDTO
import nl.nornedex.gourban.app.data.network.model.paymentsource.PayPalInformationDTO
import nl.nornedex.gourban.app.data.network.model.paymentsource.PaymentSourceDTO
import nl.nornedex.gourban.app.data.network.model.paymentsource.PublicKeyRequestDTO
import nl.nornedex.gourban.app.data.network.model.voucher.VoucherDTO

/**
 * Each call uses a relative path, so the client must carry a base URL; the generic type on body()
 * picks how the JSON reply is decoded.
 */
class NorneDexApi(private val client: HttpClient) {

    suspend fun getJoinedBusinessGroup(): PaginatedDataResponse<List<JoinedBusinessAccountDTO>> {
        return client.get("groups").body()
    }

    suspend fun getManagedBusinessGroup(): PaginatedDataResponse<List<ManagedBusinessAccountDTO>> {
        return client.get("groups-management").body()
    }

    suspend fun getPackages(
        branchId: Int,
        ridePasses: Boolean
    ): DataResponseDTO<List<PackageDTO>> {
        return client.get("packages") {
            parameter("branchId", branchId)
            // The ridePasses flag goes to the server as hasValue.
            parameter("hasValue", ridePasses)
        }.body()
    }

    suspend fun getPackagesHistoryPaginated(
        pageSize: Int,
        page: Int
    ): PaginatedDataResponse<List<VoucherDTO>> {
        // The query is built into the path string, so pageSize and page are sent as written.
        // Results come newest first by createdAt, and only PACKAGE vouchers are asked for.
        return client.get("vouchers?constraint&voucherType=PACKAGE&sort=createdAt,desc&size=$pageSize&page=$page").body()
    }

    suspend fun getPaymentSources(groupId: Int?): DataResponseDTO<List<PaymentSourceDTO>> {
        return client.get("payment-sources") {
            // A null groupId leaves userGroupId out entirely instead of sending an empty value.
            groupId?.let { parameter("userGroupId", it) }
        }.body()
    }

    suspend fun getPayPalUrl(
        requestBody: PublicKeyRequestDTO,
        groupId: Int?
    ): DataResponseDTO<PayPalInformationDTO> {
        return client.post("payment-sources/request-method-creation-information") {
            groupId?.let { parameter("userGroupId", it) }
            // The body is a DTO, so the JSON content type is set to let the client's serializer
            // encode it.
            headers.append(HttpHeaders.ContentType, "application/json")
            setBody(requestBody)
        }.body()
    }
}
