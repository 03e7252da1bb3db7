package nl.nornedex.gourban.app.data.repository.rental

import android.content.Context
import com.google.android.gms.location.FusedLocationProviderClient
import io.ktor.client.statement.HttpResponse
import java.io.File
import nl.nornedex.gourban.app.data.network.NorneDexApi
import nl.nornedex.gourban.app.data.network.model.Paging
import nl.nornedex.gourban.app.data.network.model.rental.RentalDTO
import nl.nornedex.gourban.app.data.network.model.rental.rating.RatingRequestDTO
import nl.nornedex.gourban.app.data.repository.BaseRepository
import nl.nornedex.gourban.app.domain.model.rental.Rental
import nl.nornedex.gourban.app.domain.model.rental.RentalType
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleCategory
import nl.nornedex.gourban.app.utils.fusedlocationprovider.LastLocationRequestError
import nl.nornedex.gourban.app.utils.fusedlocationprovider.awaitLastLocation

class RentalRepository(
    private val api: NorneDexApi,
    private val context: Context,
) : BaseRepository() {

    /**
     * Returns the server's paging info together with one page of rentals of the given type. For
     * example, size 20 and page 2 are passed unchanged to getRentalHistory, and every DTO on that
     * page is mapped with the same category list.
     */
    suspend fun getRentals(
        size: Int,
        page: Int,
        rentalType: RentalType,
        vehicleCategories: List<VehicleCategory>
    ): Pair<Paging, List<Rental>> {
        return try {
            val endpointResponse = api.getRentalHistory(size, page, rentalType)

            val paging = endpointResponse.paging
            val rentals = endpointResponse.data.map {
                it.toDomain(vehicleCategories)
            }

            paging to rentals
        } catch (e: Exception) {
            throw specificExceptionFor(e)
        }
    }

    /**
     * Uses two requests: the active-rentals list gives only an id, and the full rental is then
     * fetched by that id. Returns null without a second request when the list is empty or its
     * first entry has no id. Any active rentals after the first are ignored.
     */
    suspend fun getCurrentRental(
        vehicleCategories: List<VehicleCategory>
    ): Rental? {
        return try {
            val response = api.getActiveRentals()
            val activeRentalDTO = response.data.firstOrNull()
            activeRentalDTO?.id?.let { rentalId ->
                val responseRental = api.getRental(rentalId)

                responseRental.data.toDomain(vehicleCategories)
            }
        } catch (e: Exception) {
            throw specificExceptionFor(e)
        }
    }

    suspend fun getRental(rentalId: Int, vehicleCategories: List<VehicleCategory>): Rental {
        return try {
            val responseRental = api.getRental(rentalId)
            responseRental.data.toDomain(vehicleCategories)
        } catch (e: Exception) {
            throw specificExceptionFor(e)
        }
    }

    /**
     * vehicleId and vehicleCode are both nullable and are passed as given, together with groupCode
     * and insurance. No reservation request is sent unless a location was obtained first.
     */
    suspend fun reserveVehicleById(
        vehicleId: Int?,
        vehicleCode: String?,
        vehicleCategories: List<VehicleCategory>,
        groupCode: String? = null,
        insurance: Boolean,
        fusedLocationProviderClient: FusedLocationProviderClient
    ): Rental {
        return try {
            // awaitLastLocation returns a location and an exception as a pair. A non-null
            // exception is thrown here and then converted by the catch block below.
            val (lastLocation, exception) = fusedLocationProviderClient.awaitLastLocation(context)
            exception?.let { throw it }

            // A missing location with no exception still aborts the call, so the api is never
            // called without coordinates.
            lastLocation ?: throw LastLocationRequestError()

            // Longitude comes before latitude, and this order must match the api parameters.
            val reservedVehicleRentalDTO = api.reserveVehicle(
                vehicleId,
                vehicleCode,
                groupCode,
                insurance,
                lastLocation.longitude,
                lastLocation.latitude
            )
            reservedVehicleRentalDTO.data.toDomain(vehicleCategories)
                ?: throw LastLocationRequestError()
        } catch (e: Exception) {
            throw specificExceptionFor(e)
        }
    }

    /**
     * Returns the raw DTO data rather than a domain Rental, which is why no vehicle categories are
     * needed.
     */
    suspend fun openTailbox(
        rentalId: Int,
        fusedLocationProviderClient: FusedLocationProviderClient
    ): RentalDTO {
        return try {
            val (lastLocation, exception) = fusedLocationProviderClient.awaitLastLocation(context)
            exception?.let { throw it }

            lastLocation ?: throw LastLocationRequestError()

            val rentalDTO = api.openTailboxForRental(
                rentalId,
                lastLocation.longitude,
                lastLocation.latitude
            )
            rentalDTO.data
                ?: throw LastLocationRequestError()
        } catch (e: Exception) {
            throw specificExceptionFor(e)
        }
    }

    /**
     * Steps run in a fixed order: location, then file upload, then ending the ride. A location
     * failure uploads nothing, and a failed upload leaves the ride running. If ending the ride
     * fails after the upload, the uploaded file is not removed.
     */
    suspend fun endRide(
        file: File,
        rentalId: Int,
        vehicleCategories: List<VehicleCategory>,
        fusedLocationProviderClient: FusedLocationProviderClient
    ): Rental {
        return try {
            val (lastLocation, exception) = fusedLocationProviderClient.awaitLastLocation(context)
            exception?.let { throw it }

            lastLocation ?: throw LastLocationRequestError()

            // The id the server assigns to the uploaded file is what ties the file to the ended
            // ride.
            val uploadedFileIdDTO = api.uploadFile(file).data
            val rentalDTO = api.endVehicleRide(
                rentalId,
                uploadedFileIdDTO.id,
                lastLocation.longitude,
                lastLocation.latitude
            )
            rentalDTO.data.toDomain(vehicleCategories)
                ?: throw LastLocationRequestError()
        } catch (e: Exception) {
            throw specificExceptionFor(e)
        }
    }

    /**
     * Needs no location. The server's updated rental is mapped and returned.
     */
    suspend fun cancelVehicleReservation(
        rentalId: Int,
        vehicleCategories: List<VehicleCategory>
    ): Rental {
        return try {
            val endpointReponse = api.cancelVehicleReservation(rentalId)
            endpointReponse.data.toDomain(vehicleCategories)
        } catch (e: Exception) {
            throw specificExceptionFor(e)
        }
    }

    /**
     * minutes is passed unchanged, so a value of 15 asks the server for a 15-minute extension. The
     * returned rental reflects the new reservation state.
     */
    suspend fun extendVehicleReservation(
        rentalId: Int,
        minutes: Int,
        vehicleCategories: List<VehicleCategory>
    ): Rental {
        return try {
            val rentalDTO = api.extendVehicleReservation(rentalId, minutes)
            rentalDTO.data.toDomain(vehicleCategories)
        } catch (e: Exception) {
            throw specificExceptionFor(e)
        }
    }

    /**
     * Parking requires the current position, which is read through the same location gate as
     * starting and ending a ride.
     */
    suspend fun parkVehicle(
        rentalId: Int,
        vehicleCategories: List<VehicleCategory>,
        fusedLocationProviderClient: FusedLocationProviderClient
    ): Rental {
        return try {
            val (lastLocation, exception) = fusedLocationProviderClient.awaitLastLocation(context)
            exception?.let { throw it }

            lastLocation ?: throw LastLocationRequestError()

            val rentalDTO = api.parkVehicle(
                rentalId,
                lastLocation.longitude,
                lastLocation.latitude
            )
            rentalDTO.data.toDomain(vehicleCategories)
                ?: throw LastLocationRequestError()
        } catch (e: Exception) {
            throw specificExceptionFor(e)
        }
    }

    /**
     * Resumes a parked rental at the device's current position and returns the updated rental.
     */
    suspend fun continueRide(
        rentalId: Int,
        vehicleCategories: List<VehicleCategory>,
        fusedLocationProviderClient: FusedLocationProviderClient
    ): Rental {
        return try {
            val (lastLocation, exception) = fusedLocationProviderClient.awaitLastLocation(context)
            exception?.let { throw it }

            lastLocation ?: throw LastLocationRequestError()

            val rentalDTO = api.continueDrivingVehicle(
                rentalId,
                lastLocation.longitude,
                lastLocation.latitude
            )
            rentalDTO.data.toDomain(vehicleCategories)
                ?: throw LastLocationRequestError()
        } catch (e: Exception) {
            throw specificExceptionFor(e)
        }
    }

    /**
     * Returns the raw HttpResponse without mapping it. Here the rating must be non-null.
     */
    suspend fun sendRentalRating(
        rentalId: Int,
        rating: Int,
        ratingDescription: String,
    ): HttpResponse {
        return try {
            api.sendRating(rentalId, RatingRequestDTO(rating, ratingDescription))
        } catch (e: Exception) {
            throw specificExceptionFor(e)
        }
    }

    /**
     * Reuses RatingRequestDTO, but the rating may be null here, unlike sendRentalRating.
     */
    suspend fun sendCancellationReasons(
        rentalId: Int,
        rating: Int?,
        ratingDescription: String,
    ): HttpResponse {
        return try {
            api.sendCancellationReasons(rentalId, RatingRequestDTO(rating, ratingDescription))
        } catch (e: Exception) {
            throw specificExceptionFor(e)
        }
    }

    /**
     * Turns the existing reservation identified by rentalId into a ride, sending the position at
     * which it starts.
     */
    suspend fun startRide(
        rentalId: Int,
        vehicleCategories: List<VehicleCategory>,
        fusedLocationProviderClient: FusedLocationProviderClient
    ): Rental {
        return try {
            val (lastLocation, exception) = fusedLocationProviderClient.awaitLastLocation(context)
            exception?.let { throw it }

            lastLocation ?: throw LastLocationRequestError()

            val rentalDTO = api.startVehicleRideFromReservation(
                rentalId,
                lastLocation.longitude,
                lastLocation.latitude
            )
            rentalDTO.data.toDomain(vehicleCategories)
                ?: throw LastLocationRequestError()
        } catch (e: Exception) {
            throw specificExceptionFor(e)
        }
    }
}
