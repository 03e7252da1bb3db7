/*
 * Turns each backend call into one suspending method on a shared Ktor HttpClient. A method takes
 * ids, coordinates or a request DTO and builds the path, the query parameters and headers, and
 * sends any body with a JSON content type. It then either converts the reply into a
 * DataResponseDTO or PaginatedDataResponse wrapper, or returns the raw HttpResponse for the caller
 * to inspect. Apart from the client, the class keeps no state between calls, so calls link up only
 * through values the caller passes back in, such as a rental id. The ride actions start, drive,
 * park, open tailbox and end all post to one execute-operation endpoint and differ only in the
 * operation name sent.
 */
package nl.nornedex.gourban.app.data.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.delete
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.prepareGet
import io.ktor.client.request.preparePost
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import java.io.File
import nl.nornedex.gourban.app.data.network.model.DataResponseDTO
import nl.nornedex.gourban.app.data.network.model.PaginatedDataResponse
import nl.nornedex.gourban.app.data.network.model.auth.AuthResponseDTO
import nl.nornedex.gourban.app.data.network.model.auth.PhoneVerificationCodeRequestDTO
import nl.nornedex.gourban.app.data.network.model.auth.SignInPhoneRequestDTO
import nl.nornedex.gourban.app.data.network.model.branch.BillableBranchDTO
import nl.nornedex.gourban.app.data.network.model.branch.BranchDTO
import nl.nornedex.gourban.app.data.network.model.branch.CompatibleBranchDTO
import nl.nornedex.gourban.app.data.network.model.branch.PromotionalZoneDTO
import nl.nornedex.gourban.app.data.network.model.businessacount.BusinessAccountMemberDTO
import nl.nornedex.gourban.app.data.network.model.businessacount.BusinessAccountMemberRequestDTO
import nl.nornedex.gourban.app.data.network.model.businessacount.BusinessAccountMemberRequestStatusDTO
import nl.nornedex.gourban.app.data.network.model.businessacount.CreateBusinessAccountRequestDTO
import nl.nornedex.gourban.app.data.network.model.businessacount.JoinedBusinessAccountDTO
import nl.nornedex.gourban.app.data.network.model.businessacount.ManagedBusinessAccountDTO
import nl.nornedex.gourban.app.data.network.model.businessacount.RequestBusinessAccountMembershipDTO
import nl.nornedex.gourban.app.data.network.model.documentverification.StartGarsavexResponseDTO
import nl.nornedex.gourban.app.data.network.model.file.FileUploadResponseDTO
import nl.nornedex.gourban.app.data.network.model.onesignal.RegisterDeviceDTO
import nl.nornedex.gourban.app.data.network.model.packages.PackageDTO
import nl.nornedex.gourban.app.data.network.model.paymentsource.AddPaymentSourceRequestDTO
import nl.nornedex.gourban.app.data.network.model.paymentsource.AddPaymentSourceResponseDTO
import nl.nornedex.gourban.app.data.network.model.paymentsource.ChangeDefaultPaymentSourceRequestDTO
import nl.nornedex.gourban.app.data.network.model.paymentsource.PayPalInformationDTO
import nl.nornedex.gourban.app.data.network.model.paymentsource.PaymentSourceDTO
import nl.nornedex.gourban.app.data.network.model.paymentsource.PublicKeyDTO
import nl.nornedex.gourban.app.data.network.model.paymentsource.PublicKeyRequestDTO
import nl.nornedex.gourban.app.data.network.model.rental.EndRideOperationDTO
import nl.nornedex.gourban.app.data.network.model.rental.RentalDTO
import nl.nornedex.gourban.app.data.network.model.rental.RentalStateActionDTO
import nl.nornedex.gourban.app.data.network.model.rental.ReserveVehicleRequestDTO
import nl.nornedex.gourban.app.data.network.model.rental.RideOperationDTO
import nl.nornedex.gourban.app.data.network.model.rental.rating.RatingRequestDTO
import nl.nornedex.gourban.app.data.network.model.subscription.SubscriptionDTO
import nl.nornedex.gourban.app.data.network.model.subscription.SubscriptionDetailsDTO
import nl.nornedex.gourban.app.data.network.model.terms.TermsAndConditionsResponseDTO
import nl.nornedex.gourban.app.data.network.model.user.SignInSocialRequestDTO
import nl.nornedex.gourban.app.data.network.model.user.UpdateUserRequestDTO
import nl.nornedex.gourban.app.data.network.model.user.UserDTO
import nl.nornedex.gourban.app.data.network.model.user.buypackage.BuyPackageRequestDTO
import nl.nornedex.gourban.app.data.network.model.user.buypackage.BuyPackageWithPaymentMethodRequestDTO
import nl.nornedex.gourban.app.data.network.model.user.buypackage.BuyPackageWithPaymentMethodResponseDTO
import nl.nornedex.gourban.app.data.network.model.user.buypackage.BuyPackageWithoutBankRequestDTO
import nl.nornedex.gourban.app.data.network.model.vehicle.RentalAdditionsDTO
import nl.nornedex.gourban.app.data.network.model.vehicle.ReportVehicleDamageDTO
import nl.nornedex.gourban.app.data.network.model.vehicle.VehicleDTO
import nl.nornedex.gourban.app.data.network.model.vehicle.VehicleDamageDTO
import nl.nornedex.gourban.app.data.network.model.voucher.RedeemVoucherRequestDTO
import nl.nornedex.gourban.app.data.network.model.voucher.VoucherDTO
import nl.nornedex.gourban.app.domain.model.rental.RentalState
import nl.nornedex.gourban.app.domain.model.rental.RentalType

/**
 * The injected client is the only field, and every request goes through it. Paths here have no
 * scheme or host, so where they resolve depends on how that client is set up.
 */
class NorneDexApi(private val client: HttpClient) {

    suspend fun acceptTermsAndConditions(branchId: Int, termsAndConditionsId: Int): HttpResponse =
        client.post("terms-and-conditions/$termsAndConditionsId/accept") {
            // The terms id goes in the path and the branch in the query: ids 7 and 3 give
            // "terms-and-conditions/7/accept?branchId=3". No body is sent, and the response comes
            // back unread so the caller can check its status.
            parameter("branchId", branchId)
        }

    suspend fun addPaymentSource(
        requestBody: AddPaymentSourceRequestDTO,
        groupId: Int?
    ): DataResponseDTO<AddPaymentSourceResponseDTO> =
        client.post("payment-sources") {
            // userGroupId is added only when groupId is non-null. With null the request carries no
            // group query, and the same rule holds in the other payment-source methods.
            groupId?.let { parameter("userGroupId", it) }
            // Marks the body set on the next line as JSON; every method here that calls setBody
            // appends this header the same way.
            headers.append(HttpHeaders.ContentType, "application/json")
            setBody(requestBody)
        }.body()

    suspend fun buyPackageWithDefaultPaymentMethod(requestBody: BuyPackageRequestDTO): HttpResponse =
        client.post("packages/buy") {
            headers.append(HttpHeaders.ContentType, "application/json")
            setBody(requestBody)
        }

    suspend fun buyPackageWithOtherPaymentMethod(
        requestBody: BuyPackageWithPaymentMethodRequestDTO
    ): DataResponseDTO<BuyPackageWithPaymentMethodResponseDTO> =
        client.post("packages/buy-with-payment-method") {
            headers.append(HttpHeaders.ContentType, "application/json")
            setBody(requestBody)
        }.body()

    // Same endpoint as above; without a bank the body has no "info".
    suspend fun buyPackageWithoutBank(
        requestBody: BuyPackageWithoutBankRequestDTO
    ): DataResponseDTO<BuyPackageWithPaymentMethodResponseDTO> =
        client.post("packages/buy-with-payment-method") {
            headers.append(HttpHeaders.ContentType, "application/json")
            setBody(requestBody)
        }.body()

    suspend fun buySubscriptionWithDefaultPaymentMethod(subscriptionCode: String): HttpResponse =
        client.post("subscriptions/$subscriptionCode")

    suspend fun cancelBusinessGroupRequest(requestId: Int): DataResponseDTO<RequestBusinessAccountMembershipDTO> =
        client.patch("groups/requests/$requestId") {
            headers.append(HttpHeaders.ContentType, "application/json")
            // Always sends the fixed state "RETRACTED", whereas changeMemberRequestStatus sends
            // whatever string its caller passes.
            setBody(BusinessAccountMemberRequestStatusDTO(state = "RETRACTED"))
        }.body()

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
            setBody(BusinessAccountMemberRequestStatusDTO(state = status))
        }.body()

    suspend fun continueDrivingVehicle(
        rentalId: Int,
        longitude: Double,
        latitude: Double
    ): DataResponseDTO<RentalDTO> =
        client.post("rentals/$rentalId/execute-operation") {
            headers.append(HttpHeaders.ContentType, "application/json")
            // Device-Position puts latitude first, although the parameters list longitude first:
            // longitude 4.9 and latitude 52.37 give "52.37;4.9". Every rental operation and
            // reserveVehicle build the header this way.
            headers.append("Device-Position", "$latitude;$longitude")
            // The operation is sent as the enum constant's name, here DRIVE. Start, park, tailbox
            // and end send START, PARK, OPEN_TAILBOX and END to the same path.
            setBody(RideOperationDTO(operation = RentalStateActionDTO.DRIVE.name))
        }.body()

    suspend fun createManagedBusinessGroup(
        requestBody: CreateBusinessAccountRequestDTO
    ): DataResponseDTO<ManagedBusinessAccountDTO> =
        client.post("groups-management") {
            headers.append(HttpHeaders.ContentType, "application/json")
            setBody(requestBody)
        }.body()

    suspend fun deleteBusinessMember(groupId: Int, userCode: String): DataResponseDTO<ManagedBusinessAccountDTO> {
        // Removes the member by a POST to a "remove" path rather than a DELETE, with no body, and
        // converts the reply into the managed group.
        return client.post("groups-management/$groupId/$userCode/remove").body()
    }

    suspend fun endVehicleRide(rentalId: Int, fileId: Int, longitude: Double, latitude: Double): DataResponseDTO<RentalDTO> {
        return client.post("rentals/$rentalId/execute-operation") {
            headers.append(HttpHeaders.ContentType, "application/json")
            headers.append("Device-Position", "$latitude;$longitude")
            // Unlike the other operations, END also carries the caller's fileId in the body next
            // to the operation name.
            setBody(EndRideOperationDTO(RentalStateActionDTO.END.name, fileId))
        }.body()
    }

    suspend fun extendVehicleReservation(rentalId: Int, minutes: Int): DataResponseDTO<RentalDTO> {
        // The minutes are written straight into the URL text: rental 12 and 15 minutes give
        // "rentals/12/buy-reservation?minutes=15". A content type is declared, but no body is set.
        return client.post("rentals/$rentalId/buy-reservation?minutes=$minutes") {
            headers.append(HttpHeaders.ContentType, "application/json")
        }.body()
    }

    // Packages (vouchers with type PACKAGE)
    suspend fun getActivePackagesPaginated(): PaginatedDataResponse<List<VoucherDTO>> {
        // Asks only for page 0 with size 100, so at most 100 active packages come back and later
        // pages are never requested. "constraint" is sent as a bare key with no value.
        return client.get("vouchers?constraint&voucherType=PACKAGE&status=ACTIVE&size=100&page=0").body()
    }

    // Vehicle rentals
    suspend fun getActiveRentals(): DataResponseDTO<List<RentalDTO>> {
        // The state key is repeated to list three states, and size=1 asks for at most one rental
        // in the returned list.
        return client.get("rentals?state=RESERVATION&state=ACTIVE&state=EXPIRED&size=1").body()
    }

    suspend fun getBillableBranch(longitude: Double, latitude: Double): DataResponseDTO<BillableBranchDTO> {
        return client.get("branches/resolve") {
            // Uses the header() helper instead of headers.append, with the same
            // "latitude;longitude" format. The only input the request carries is the device
            // position.
            header("Device-Position", "$latitude;$longitude")
        }.body()
    }

    // Issues a GET request to the given path and deserializes the response body as T.
    private suspend inline fun <reified T : Any> get(
        urlString: String,
        crossinline block: HttpRequestBuilder.() -> Unit = {}
    ): T = client.get(urlString) { block() }.body()

    /**
     * Resolves to the private get helper above, so its reified T is taken from this declared
     * return type and used for the body conversion.
     */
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
     * Converted into the paginated wrapper rather than DataResponseDTO, though no page or size is
     * sent.
     */
    suspend fun getBusinessGroupRequests(): PaginatedDataResponse<List<RequestBusinessAccountMembershipDTO>> =
        get("groups/requests")

    suspend fun getCompatibleBranches(
        branchId: Int
    ): DataResponseDTO<List<CompatibleBranchDTO>> =
        get("branches/$branchId/intersectable")

    suspend fun getInsuranceForVehicleCategory(
        vehicleCategoryId: Int,
        branchId: Int
    ): DataResponseDTO<List<RentalAdditionsDTO>> =
        get("rentals/additions") {
            // The helper's block adds both as query parameters: category 2 and branch 3 give
            // "rentals/additions?vehicleCategoryId=2&branchId=3".
            parameter("vehicleCategoryId", vehicleCategoryId)
            parameter("branchId", branchId)
        }

    suspend fun getJoinedBusinessGroup(): PaginatedDataResponse<List<JoinedBusinessAccountDTO>> {
        // Calls client.get directly; the result is the same as using the private helper, with the
        // type taken from the return type.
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
            // The Boolean is sent as the text "true" or "false" under the key hasValue.
            parameter("hasValue", ridePasses)
        }.body()
    }

    suspend fun getPackagesHistoryPaginated(
        pageSize: Int,
        page: Int
    ): PaginatedDataResponse<List<VoucherDTO>> {
        // Page and size are inserted into the URL text, and results are sorted newest first by
        // createdAt.
        return client.get("vouchers?constraint&voucherType=PACKAGE&sort=createdAt,desc&size=$pageSize&page=$page").body()
    }

    suspend fun getPaymentSources(groupId: Int?): DataResponseDTO<List<PaymentSourceDTO>> {
        return client.get("payment-sources") {
            groupId?.let { parameter("userGroupId", it) }
        }.body()
    }

    suspend fun getPayPalUrl(
        requestBody: PublicKeyRequestDTO,
        groupId: Int?
    ): DataResponseDTO<PayPalInformationDTO> {
        // Posts to the same path as getPublicKey but converts the reply into a PayPal information
        // DTO, and only this method can add userGroupId.
        return client.post("payment-sources/request-method-creation-information") {
            groupId?.let { parameter("userGroupId", it) }
            headers.append(HttpHeaders.ContentType, "application/json")
            setBody(requestBody)
        }.body()
    }

    suspend fun getPromotionalZones(branchId: Int): DataResponseDTO<List<PromotionalZoneDTO>> {
        // prepareGet followed by execute() with no block downloads the whole response before
        // body() converts it, the same outcome as a plain get.
        return client.prepareGet("promotions") {
            parameter("branchId", branchId)
        }.execute().body()
    }

    suspend fun getPublicKey(requestBody: PublicKeyRequestDTO): DataResponseDTO<PublicKeyDTO> {
        // Same endpoint and body type as getPayPalUrl, but this one never sends a group parameter.
        return client.preparePost("payment-sources/request-method-creation-information") {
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
            // The type is sent as the enum name, and the two state calls repeat the key, giving
            // "...&state=ENDED&state=ENDED_NO_MOVEMENT".
            parameter("type", rentalType.name)
            parameter("state", RentalState.ENDED.name)
            parameter("state", RentalState.ENDED_NO_MOVEMENT.name)
        }.execute().body()
    }

    suspend fun getSubscriptions(): DataResponseDTO<List<SubscriptionDTO>> {
        // Same path as getSubscriptionsByBranchId but with no branch filter, and it converts into
        // a different DTO type.
        return client.prepareGet("subscriptions").execute().body()
    }

    suspend fun getSubscriptionsByBranchId(branchId: Int): DataResponseDTO<List<SubscriptionDetailsDTO>> {
        return client.prepareGet("subscriptions") {
            parameter("branchId", branchId)
        }.execute().body()
    }

    // Suspending calls that fetch the subscription history, the terms and conditions,
    // the current user, and the vehicle, vehicle category, vehicle damage and vehicle list resources.
    companion object {
        /**
         * Already starts the query with "?", which is why getSubscriptionsHistoryPaginated appends
         * its paging with "&".
         */
        private const val SUBSCRIPTIONS_HISTORY_ENDPOINT =
            "vouchers?constraint&voucherType=SUBSCRIPTION&sort=createdAt,desc"
        private const val TERMS_ENDPOINT = "terms-and-conditions"
        private const val USERS_ENDPOINT = "users"
        /**
         * Expands to "users/current"; registerDevice and updateUser write that literal directly
         * instead of using the constant.
         */
        private const val USER_ENDPOINT = "$USERS_ENDPOINT/current"
        private const val VEHICLES_ENDPOINT = "vehicles"
        /**
         * Expands to "vehicles/categories".
         */
        private const val VEHICLE_CATEGORIES_ENDPOINT = "$VEHICLES_ENDPOINT/categories"
    }

    /**
     * pageSize 20 and page 1 give
     * "vouchers?constraint&voucherType=SUBSCRIPTION&sort=createdAt,desc&size=20&page=1". The
     * return type is inferred from the type argument given to body.
     */
    suspend fun getSubscriptionsHistoryPaginated(pageSize: Int, page: Int) =
        client.get("$SUBSCRIPTIONS_HISTORY_ENDPOINT&size=$pageSize&page=$page")
            .body<PaginatedDataResponse<List<VoucherDTO>>>()

    suspend fun getTermsAndConditions(branchId: Int) =
        client.get(TERMS_ENDPOINT) {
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

    suspend fun getVouchersPaginated(branchId: Int, pageSize: Int, page: Int): PaginatedDataResponse<List<VoucherDTO>> {
        // The branch id is sent in the URL text with no voucherType filter, so vouchers of every
        // type for that branch come back, newest first.
        return client.get("vouchers?constraint&branchId=$branchId&sort=createdAt,desc&size=$pageSize&page=$page").body()
    }

    suspend fun joinBusinessGroupRequest(groupCode: String): DataResponseDTO<RequestBusinessAccountMembershipDTO> {
        // The group code goes in the path with no body, and the reply is converted into the
        // membership request that was created.
        return client.post("groups/$groupCode/requests").body()
    }

    suspend fun leaveBusinessGroup(groupCode: String): HttpResponse {
        // Returns the raw response without reading it, so the caller checks whether the leave
        // succeeded.
        return client.post("groups/$groupCode/leave")
    }

    suspend fun openTailboxForRental(rentalId: Int, longitude: Double, latitude: Double): DataResponseDTO<RentalDTO> {
        return client.post("rentals/$rentalId/execute-operation") {
            headers.append(HttpHeaders.ContentType, "application/json")
            headers.append("Device-Position", "$latitude;$longitude")
            // Sends the OPEN_TAILBOX operation with the same position header as the other ride
            // operations.
            setBody(RideOperationDTO(RentalStateActionDTO.OPEN_TAILBOX.name))
        }.body()
    }

    suspend fun parkVehicle(rentalId: Int, longitude: Double, latitude: Double): DataResponseDTO<RentalDTO> {
        return client.post("rentals/$rentalId/execute-operation") {
            headers.append(HttpHeaders.ContentType, "application/json")
            headers.append("Device-Position", "$latitude;$longitude")
            // Sends the PARK operation; it differs from continueDrivingVehicle only in the
            // operation name.
            setBody(RideOperationDTO(RentalStateActionDTO.PARK.name))
        }.body()
    }

    suspend fun postVehicleDamage(
        vehicleId: Int,
        reportVehicleDamageDTO: ReportVehicleDamageDTO
    ): DataResponseDTO<VehicleDamageDTO> {
        // The vehicle id goes in the path, and the caller's damage report is the JSON body.
        return client.post("vehicles/$vehicleId/damages") {
            headers.append(HttpHeaders.ContentType, "application/json")
            setBody(reportVehicleDamageDTO)
        }.body()
    }

    suspend fun reactivateSubscription(code: String): HttpResponse {
        // A PATCH with no body on the same path that cancelSubscription sends a DELETE to.
        return client.patch("subscriptions/$code")
    }

    suspend fun redeemVoucher(branchId: Int, voucherCode: String): DataResponseDTO<VoucherDTO> {
        return client.post("vouchers/redeem") {
            headers.append(HttpHeaders.ContentType, "application/json")
            // The request DTO is built positionally, branchId first and voucherCode second.
            setBody(RedeemVoucherRequestDTO(branchId, voucherCode))
        }.body()
    }

    suspend fun registerDevice(requestBody: RegisterDeviceDTO): HttpResponse {
        // Registers under the current user's path, and the raw response is returned.
        return client.post("users/current/devices") {
            headers.append(HttpHeaders.ContentType, "application/json")
            setBody(requestBody)
        }
    }

    suspend fun removePaymentSource(sourceId: String, groupId: Int?): HttpResponse {
        // The string source id goes in the path; group handling is the same as in the other
        // payment-source methods.
        return client.delete("payment-sources/$sourceId") {
            groupId?.let { parameter("userGroupId", it) }
        }
    }

    /**
     * time (epoch seconds) and hash travel as query parameters next to the JSON body.
     */
    suspend fun requestPhoneVerificationCode(
        time: Long,
        hash: String,
        requestBody: PhoneVerificationCodeRequestDTO
    ): HttpResponse {
        return client.post("auth/phone-verification-code") {
            // The Long is sent as decimal text next to the hash.
            parameter("time", time)
            parameter("hash", hash)
            headers.append(HttpHeaders.ContentType, "application/json")
            setBody(requestBody)
        }
    }

    suspend fun reserveVehicle(
        vehicleId: Int?,
        vehicleCode: String?,
        groupCode: String?,
        insurance: Boolean,
        longitude: Double,
        latitude: Double
    ): DataResponseDTO<RentalDTO> {
        return client.post("rentals") {
            headers.append(HttpHeaders.ContentType, "application/json")
            headers.append("Device-Position", "$latitude;$longitude")
            // All three identifiers are nullable and passed into the DTO unchanged, while
            // insurance is always set.
            setBody(ReserveVehicleRequestDTO(vehicleId, vehicleCode, groupCode, insurance))
        }.body()
    }

    suspend fun sendCancellationReasons(rentalId: Int, requestBody: RatingRequestDTO): HttpResponse {
        // Uses the same RatingRequestDTO body type as sendRating, only the path segment differs.
        return client.post("rentals/$rentalId/cancellation-reasons") {
            headers.append(HttpHeaders.ContentType, "application/json")
            setBody(requestBody)
        }
    }

    suspend fun sendRating(rentalId: Int, requestBody: RatingRequestDTO): HttpResponse {
        return client.post("rentals/$rentalId/rating") {
            headers.append(HttpHeaders.ContentType, "application/json")
            setBody(requestBody)
        }
    }

    suspend fun setDefaultPaymentSource(sourceId: String, groupId: Int?): HttpResponse {
        return client.patch("payment-sources/default") {
            groupId?.let { parameter("userGroupId", it) }
            headers.append(HttpHeaders.ContentType, "application/json")
            // Here the source id is sent in the JSON body, whereas removePaymentSource puts it in
            // the path.
            setBody(ChangeDefaultPaymentSourceRequestDTO(sourceId))
        }
    }

    suspend fun signInPhone(requestBody: SignInPhoneRequestDTO): DataResponseDTO<AuthResponseDTO> {
        return client.post("auth/sign-in-phone") {
            headers.append(HttpHeaders.ContentType, "application/json")
            setBody(requestBody)
        }.body()
    }

    // Sign-in, ride start, identity verification, user update and file upload
    // requests, all sent through the client.
    suspend fun signInWithSocial(requestBody: SignInSocialRequestDTO): DataResponseDTO<AuthResponseDTO> {
        return client.post("auth/sign-in-social") {
            headers.append(HttpHeaders.ContentType, "application/json")
            setBody(requestBody)
        }.body()
    }

    suspend fun signUpWithSocial(requestBody: SignInSocialRequestDTO): HttpResponse {
        // Sign-up uses the "users/" path rather than "auth/", and returns the raw response instead
        // of an AuthResponseDTO.
        return client.post("users/sign-up-social") {
            headers.append(HttpHeaders.ContentType, "application/json")
            setBody(requestBody)
        }
    }

    suspend fun startVehicleRideFromReservation(
        rentalId: Int,
        longitude: Double,
        latitude: Double
    ): DataResponseDTO<RentalDTO> {
        return client.post("rentals/$rentalId/execute-operation") {
            headers.append(HttpHeaders.ContentType, "application/json")
            headers.append("Device-Position", "$latitude;$longitude")
            // Sends START, which the method name ties to a rental that is currently a reservation.
            setBody(RideOperationDTO(RentalStateActionDTO.START.name))
        }.body()
    }

    suspend fun startGarsavex(): DataResponseDTO<StartGarsavexResponseDTO> {
        // A POST with no body, whose reply is converted into the verification start response.
        return client.post("verifications/garsavex").body()
    }

    suspend fun updateUser(requestBody: UpdateUserRequestDTO): DataResponseDTO<UserDTO> {
        return client.request("users/current") {
            headers.append(HttpHeaders.ContentType, "application/json")
            setBody(requestBody)
            // Setting the method inside the block makes this equal to client.patch. The builder is
            // read only when the request is sent, so the order of these three lines does not
            // matter.
            method = HttpMethod.Patch
        }.body()
    }

    suspend fun uploadFile(file: File): DataResponseDTO<FileUploadResponseDTO> {
        // readBytes loads the whole file into memory before sending. The file name appears in both
        // the query and the Content-Disposition header, and the part is always labelled image/jpeg
        // whatever the file holds.
        return client.submitFormWithBinaryData(
            url = "files?public=false&mediaType=image/jpeg&fileName=${file.name}",
            formData = formData {
                append(
                    "file",
                    file.readBytes(),
                    Headers.build {
                        append(HttpHeaders.ContentType, "image/jpeg")
                        append(HttpHeaders.ContentDisposition, "filename=\"${file.name}\"")
                    }
                )
            }
        ).body()
    }
}
