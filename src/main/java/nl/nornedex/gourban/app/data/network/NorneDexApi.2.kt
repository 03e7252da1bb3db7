package nl.nornedex.gourban.app.data.network

import androidx.compose.runtime.internal.StabilityInferred
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.HttpHeaders
import nl.nornedex.gourban.app.data.network.model.DataResponseDTO
import nl.nornedex.gourban.app.data.network.model.PaginatedDataResponse
import nl.nornedex.gourban.app.data.network.model.branch.BillableBranchDTO
import nl.nornedex.gourban.app.data.network.model.businessacount.ManagedBusinessAccountDTO
import nl.nornedex.gourban.app.data.network.model.rental.EndRideOperationDTO
import nl.nornedex.gourban.app.data.network.model.rental.RentalDTO
import nl.nornedex.gourban.app.data.network.model.rental.RentalStateActionDTO
import nl.nornedex.gourban.app.data.network.model.voucher.VoucherDTO

@StabilityInferred(parameters = 0)
class NorneDexApi(val client: HttpClient) {

    suspend fun deleteBusinessMember(groupId: Int, userCode: String): DataResponseDTO<ManagedBusinessAccountDTO> {
        // The user code is placed in the path unescaped, so it must be path-safe.
        return client.post("groups-management/$groupId/$userCode/remove").body()
    }

    suspend fun endVehicleRide(rentalId: Int, fileId: Int, longitude: Double, latitude: Double): DataResponseDTO<RentalDTO> {
        return client.post("rentals/$rentalId/execute-operation") {
            headers.append(HttpHeaders.ContentType, "application/json")
            // The Device-Position header carries latitude first, then longitude, separated by a
            // semicolon, the reverse of this method's parameter order.
            headers.append("Device-Position", "$latitude;$longitude")
            // The action is sent by its enum constant name, so renaming END changes the request
            // body.
            setBody(EndRideOperationDTO(RentalStateActionDTO.END.name, fileId))
        }.body()
    }

    suspend fun extendVehicleReservation(rentalId: Int, minutes: Int): DataResponseDTO<RentalDTO> {
        return client.post("rentals/$rentalId/buy-reservation?minutes=$minutes") {
            headers.append(HttpHeaders.ContentType, "application/json")
        }.body()
    }

    // Packages (vouchers with type PACKAGE)
    suspend fun getActivePackagesPaginated(): PaginatedDataResponse<List<VoucherDTO>> {
        // Only the first page of up to 100 active packages is requested; later pages are never
        // fetched.
        return client.get("vouchers?constraint&voucherType=PACKAGE&status=ACTIVE&size=100&page=0").body()
    }

    // Vehicle rentals
    suspend fun getActiveRentals(): DataResponseDTO<List<RentalDTO>> {
        // With size=1 at most one rental comes back, even if several match the RESERVATION, ACTIVE
        // or EXPIRED states.
        return client.get("rentals?state=RESERVATION&state=ACTIVE&state=EXPIRED&size=1").body()
    }

    suspend fun getBillableBranch(longitude: Double, latitude: Double): DataResponseDTO<BillableBranchDTO> {
        return client.get("branches/resolve") {
            // Latitude precedes longitude here too, matching the header format used when ending a
            // ride.
            header("Device-Position", "$latitude;$longitude")
        }.body()
    }
}
