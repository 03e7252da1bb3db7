package nl.nornedex.gourban.app.data.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.client.request.post
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import java.io.File
import nl.nornedex.gourban.app.data.network.model.DataResponseDTO
import nl.nornedex.gourban.app.data.network.model.auth.AuthResponseDTO
import nl.nornedex.gourban.app.data.network.model.documentverification.StartGarsavexResponseDTO
import nl.nornedex.gourban.app.data.network.model.file.FileUploadResponseDTO
import nl.nornedex.gourban.app.data.network.model.rental.RentalDTO
import nl.nornedex.gourban.app.data.network.model.rental.RentalStateActionDTO
import nl.nornedex.gourban.app.data.network.model.rental.RideOperationDTO
import nl.nornedex.gourban.app.data.network.model.user.SignInSocialRequestDTO
import nl.nornedex.gourban.app.data.network.model.user.UpdateUserRequestDTO
import nl.nornedex.gourban.app.data.network.model.user.UserDTO

// Sign-in, ride start, identity verification, user update and file upload
// requests, all sent through the client.
class NorneDexApi(
    private val client: HttpClient
) {
    suspend fun signInWithSocial(requestBody: SignInSocialRequestDTO): DataResponseDTO<AuthResponseDTO> {
        return client.post("auth/sign-in-social") {
            headers.append(HttpHeaders.ContentType, "application/json")
            setBody(requestBody)
        }.body()
    }

    /**
     * Returns the raw response rather than a parsed body, so the caller must check the status and
     * read the body itself.
     */
    suspend fun signUpWithSocial(requestBody: SignInSocialRequestDTO): HttpResponse {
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
            // Latitude comes first, then longitude, separated by a semicolon, for example
            // 52.37;4.89, which is the reverse of the parameter order.
            headers.append("Device-Position", "$latitude;$longitude")
            // The action is sent as the enum constant's name, so renaming START changes what the
            // server receives.
            setBody(RideOperationDTO(RentalStateActionDTO.START.name))
        }.body()
    }

    suspend fun startGarsavex(): DataResponseDTO<StartGarsavexResponseDTO> {
        // No body or content type is sent; the server starts the session for the signed-in user.
        return client.post("verifications/garsavex").body()
    }

    suspend fun updateUser(requestBody: UpdateUserRequestDTO): DataResponseDTO<UserDTO> {
        return client.request("users/current") {
            headers.append(HttpHeaders.ContentType, "application/json")
            setBody(requestBody)
            // Patch is set explicitly because request() does not imply a method the way post()
            // does.
            method = HttpMethod.Patch
        }.body()
    }

    /**
     * The file name goes unencoded into both the query string and the part's Content-Disposition,
     * so names with '&', '?', spaces or quotes change the request. The whole file is read into
     * memory before sending.
     */
    suspend fun uploadFile(file: File): DataResponseDTO<FileUploadResponseDTO> {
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
