package nl.nornedex.gourban.app.data.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import nl.nornedex.gourban.app.data.network.model.DataResponseDTO
import nl.nornedex.gourban.app.data.network.model.businessacount.BusinessAccountMemberRequestDTO
import nl.nornedex.gourban.app.data.network.model.businessacount.BusinessAccountMemberRequestStatusDTO
import nl.nornedex.gourban.app.data.network.model.businessacount.CreateBusinessAccountRequestDTO
import nl.nornedex.gourban.app.data.network.model.businessacount.ManagedBusinessAccountDTO
import nl.nornedex.gourban.app.data.network.model.businessacount.RequestBusinessAccountMembershipDTO
import nl.nornedex.gourban.app.data.network.model.rental.RentalDTO
import nl.nornedex.gourban.app.data.network.model.rental.RentalStateActionDTO
import nl.nornedex.gourban.app.data.network.model.rental.RideOperationDTO

/**
 * Paths are relative, so the client must be configured with a base URL.
 */
class NorneDexApi(private val client: HttpClient) {

    suspend fun cancelBusinessGroupRequest(requestId: Int): DataResponseDTO<RequestBusinessAccountMembershipDTO> =
        client.patch("groups/requests/$requestId") {
            // The Content-Type header is set by hand so the body is serialized as JSON; every call
            // that sets a body here repeats this.
            headers.append(HttpHeaders.ContentType, "application/json")
            // Cancelling a membership request is a status change to RETRACTED rather than a
            // DELETE, so the request record stays on the server.
            setBody(BusinessAccountMemberRequestStatusDTO(status = "RETRACTED"))
        }.body()

    /**
     * Returns the raw HttpResponse without reading a body, so the caller must check the status
     * code itself.
     */
    suspend fun cancelSubscription(code: String): HttpResponse =
        client.delete("subscriptions/$code")

    suspend fun cancelVehicleReservation(rentalId: Int): DataResponseDTO<RentalDTO> =
        client.delete("rentals/$rentalId")
            .body<DataResponseDTO<RentalDTO>>()

    suspend fun changeMemberRequestStatus(
        userId: Int,
        groupId: Int,
        status: String
    ): DataResponseDTO<BusinessAccountMemberRequestDTO> =
        client.patch("groups-management/$groupId/requests/$userId") {
            headers.append(HttpHeaders.ContentType, "application/json")
            setBody(BusinessAccountMemberRequestStatusDTO(status = status))
        }.body()

    suspend fun continueDrivingVehicle(
        rentalId: Int,
        longitude: Double,
        latitude: Double
    ): DataResponseDTO<RentalDTO> =
        client.post("rentals/$rentalId/execute-operation") {
            headers.append(HttpHeaders.ContentType, "application/json")
            // The Device-Position header is sent as latitude first, then longitude, separated by a
            // semicolon, the reverse of the parameter order; for example 52.37;4.89.
            headers.append("Device-Position", "$latitude;$longitude")
            // Continuing a ride is sent as the DRIVE operation by its enum name, not as a separate
            // endpoint.
            setBody(RideOperationDTO(operation = RentalStateActionDTO.DRIVE.name))
        }.body()

    suspend fun createManagedBusinessGroup(
        requestBody: CreateBusinessAccountRequestDTO
    ): DataResponseDTO<ManagedBusinessAccountDTO> =
        client.post("groups-management") {
            headers.append(HttpHeaders.ContentType, "application/json")
            setBody(requestBody)
        }.body()

}
