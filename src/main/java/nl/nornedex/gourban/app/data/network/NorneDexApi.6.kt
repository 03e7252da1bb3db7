package nl.nornedex.gourban.app.data.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import nl.nornedex.gourban.app.data.network.model.DataResponseDTO
import nl.nornedex.gourban.app.data.network.model.PaginatedDataResponse
import nl.nornedex.gourban.app.data.network.model.terms.TermsAndConditionsResponseDTO
import nl.nornedex.gourban.app.data.network.model.user.UserDTO
import nl.nornedex.gourban.app.data.network.model.vehicle.VehicleDTO
import nl.nornedex.gourban.app.data.network.model.vehicle.VehicleDamageDTO
import nl.nornedex.gourban.app.data.network.model.voucher.VoucherDTO

// Suspending calls that fetch the subscription history, the terms and conditions,
// the current user, and the vehicle, vehicle category, vehicle damage and vehicle list resources.
class NorneDexApi(
    @JvmField val client: HttpClient
) {
    companion object {
        /**
         * Already carries a query string, so page size and page are appended with '&' rather than
         * '?'; sorting newest first keeps page order stable across requests.
         */
        private const val SUBSCRIPTIONS_HISTORY_ENDPOINT =
            "vouchers?constraint&voucherType=SUBSCRIPTION&sort=createdAt,desc"
        private const val TERMS_ENDPOINT = "terms-and-conditions"
        private const val USERS_ENDPOINT = "users"
        /**
         * Built from USERS_ENDPOINT at compile time, so renaming that base path moves this one
         * too.
         */
        private const val USER_ENDPOINT = "$USERS_ENDPOINT/current"
        private const val VEHICLES_ENDPOINT = "vehicles"
        private const val VEHICLE_CATEGORIES_ENDPOINT = "$VEHICLES_ENDPOINT/categories"
    }

    /**
     * Page and size values are inserted as given, with no range check; encoding of the whole
     * string is left to the client.
     */
    suspend fun getSubscriptionsHistoryPaginated(pageSize: Int, page: Int) =
        client.get("$SUBSCRIPTIONS_HISTORY_ENDPOINT&size=$pageSize&page=$page")
            .body<PaginatedDataResponse<List<VoucherDTO>>>()

    suspend fun getTermsAndConditions(branchId: Int) =
        client.get(TERMS_ENDPOINT) {
            // Sent as a query parameter, which the client encodes, unlike the ids spliced into
            // paths.
            parameter("branchId", branchId)
        }.body<DataResponseDTO<TermsAndConditionsResponseDTO>>()

    suspend fun getUser() =
        client.get(USER_ENDPOINT).body<DataResponseDTO<UserDTO>>()

    suspend fun getVehicle(vehicleId: Int) =
        client.get("$VEHICLES_ENDPOINT/$vehicleId").body<DataResponseDTO<VehicleDTO>>()

    suspend fun getVehicleCategories() =
        client.get(VEHICLE_CATEGORIES_ENDPOINT).body<DataResponseDTO<String>>()

    suspend fun getVehicleDamages(vehicleId: Int) =
        client.get("$VEHICLES_ENDPOINT/$vehicleId/damages")
            .body<DataResponseDTO<List<VehicleDamageDTO>>>()

    suspend fun getVehicles() =
        client.get(VEHICLES_ENDPOINT).body<DataResponseDTO<List<VehicleDTO>>>()

}
