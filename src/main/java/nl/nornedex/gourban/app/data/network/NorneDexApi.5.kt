package nl.nornedex.gourban.app.data.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.preparePost
import io.ktor.client.request.prepareGet
import io.ktor.client.request.setBody
import io.ktor.http.HttpHeaders
import nl.nornedex.gourban.app.data.network.model.DataResponseDTO
import nl.nornedex.gourban.app.data.network.model.PaginatedDataResponse
import nl.nornedex.gourban.app.data.network.model.branch.PromotionalZoneDTO
import nl.nornedex.gourban.app.data.network.model.paymentsource.PublicKeyDTO
import nl.nornedex.gourban.app.data.network.model.paymentsource.PublicKeyRequestDTO
import nl.nornedex.gourban.app.data.network.model.rental.RentalDTO
import nl.nornedex.gourban.app.data.network.model.subscription.SubscriptionDTO
import nl.nornedex.gourban.app.data.network.model.subscription.SubscriptionDetailsDTO
import nl.nornedex.gourban.app.domain.model.rental.RentalState
import nl.nornedex.gourban.app.domain.model.rental.RentalType

/**
 * Paths are relative, so the client must be configured with a base URL; responses are deserialized
 * into the declared DTO type by the client's content negotiation.
 */
class NorneDexApi(val client: HttpClient) {

    suspend fun getPromotionalZones(branchId: Int): DataResponseDTO<List<PromotionalZoneDTO>> {
        return client.prepareGet("promotions") {
            parameter("branchId", branchId)
        }.execute().body()
    }

    suspend fun getPublicKey(requestBody: PublicKeyRequestDTO): DataResponseDTO<PublicKeyDTO> {
        return client.preparePost("payment-sources/request-method-creation-information") {
            // The JSON content type is set so setBody serializes the request DTO as JSON.
            headers.append(HttpHeaders.ContentType, "application/json")
            setBody(requestBody)
        }.execute().body()
    }

    suspend fun getRental(rentalId: Int): DataResponseDTO<RentalDTO> {
        return client.prepareGet("rentals/$rentalId").execute().body()
    }

    suspend fun getRentalHistory(
        size: Int,
        page: Int,
        rentalType: RentalType
    ): PaginatedDataResponse<List<RentalDTO>> {
        return client.prepareGet("rentals") {
            parameter("size", size)
            parameter("page", page)
            // Enum names are sent as written, so renaming a RentalType or RentalState constant
            // changes the query value.
            parameter("type", rentalType.name)
            parameter("state", RentalState.ENDED.name)
            // Ktor's parameter() appends rather than replaces, so both state values are sent as
            // repeated "state" query parameters and the history covers both kinds of ended rental.
            parameter("state", RentalState.ENDED_NO_MOVEMENT.name)
        }.execute().body()
    }

    /**
     * Same endpoint as the branch query; without branchId it returns the summary SubscriptionDTO
     * shape.
     */
    suspend fun getSubscriptions(): DataResponseDTO<List<SubscriptionDTO>> {
        return client.prepareGet("subscriptions").execute().body()
    }

    suspend fun getSubscriptionsByBranchId(branchId: Int): DataResponseDTO<List<SubscriptionDetailsDTO>> {
        return client.prepareGet("subscriptions") {
            parameter("branchId", branchId)
        }.execute().body()
    }
}
