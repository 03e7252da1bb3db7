/*
 * Loads vehicles, categories, damages and insurance pricing from NorneDexApi through the mapping
 * functions, and posts damage reports. Categories are fetched once and then cached for the
 * repository's lifetime. getVehicles and getVehicle load them first, but getVehicleDamages only
 * reads the cache, so a category load must have happened before it is called. getVehicles is
 * throttled by a timestamp and an in-flight flag, and failures are rethrown through
 * specificExceptionFor.
 */
package nl.nornedex.gourban.app.data.repository.vehicle

import android.content.Context
import android.location.Location
import com.beust.klaxon.Klaxon
import com.google.android.gms.location.FusedLocationProviderClient
import com.mapbox.geojson.Point
import java.io.File
import java.io.StringReader
import java.time.ZonedDateTime
import nl.nornedex.gourban.app.data.network.NorneDexApi
import nl.nornedex.gourban.app.data.network.model.vehicle.FileDTO
import nl.nornedex.gourban.app.data.network.model.vehicle.PointDTO
import nl.nornedex.gourban.app.data.network.model.vehicle.ReportVehicleDamageDTO
import nl.nornedex.gourban.app.data.network.model.vehicle.VehicleCategoryDTO
import nl.nornedex.gourban.app.data.network.model.vehicle.VehicleDamageDTO
import nl.nornedex.gourban.app.data.repository.BaseRepository
import nl.nornedex.gourban.app.domain.model.vehicle.Vehicle
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleCategory
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleDamage
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleDrivingPrice
import nl.nornedex.gourban.app.domain.model.vehicle.VehiclePart
import nl.nornedex.gourban.app.utils.fusedlocationprovider.LastLocationRequestError
import nl.nornedex.gourban.app.utils.fusedlocationprovider.awaitLastLocation
import nl.nornedex.gourban.app.utils.time.getSecondsSince

const val INSURANCE = "INSURANCE"

/**
 * Repository class for vehicles.
 *
 * Using caching for reading purposes, so retrieving the vehicles can only be done once every [CACHE_TIMEOUT_SECONDS] seconds if [forceUpdate] isn't set.
 * If forceUpdate isn't set (or set to false), and [CACHE_TIMEOUT_SECONDS] hasn't passed yet, the [getVehicles] API request will be skipped.
 */
class VehicleRepository(private val norneDexApi: NorneDexApi, val context: Context) : BaseRepository() {
    /**
     * Set only after a successful getVehicles; null means never fetched, which counts as the
     * timeout being reached.
     */
    var vehiclesLastRetrieved: ZonedDateTime? = null
    /**
     * True while getVehicles runs, so overlapping calls return null instead of waiting.
     */
    var activeRequest = false

    /**
     * Filled by the first successful category load and never cleared.
     */
    private var categoryCache: ArrayList<VehicleCategory>? = null

    /**
     * Returns null, not an empty list, when skipped. For example, with the last fetch 3 s ago and
     * forceUpdate false it returns null, while 6 s ago it fetches. activeRequest is reset on both
     * the success and the failure path, so a failed call does not block later ones.
     */
    suspend fun getVehicles(forceUpdate: Boolean): List<Vehicle>? {
        try {
            val timeoutReached =
                vehiclesLastRetrieved?.let { it.getSecondsSince() > CACHE_TIMEOUT_SECONDS }
                    ?: true
            if (activeRequest || (!forceUpdate && !timeoutReached))
                return null
            else
                activeRequest = true

            val category = getVehicleCategories()
            val resp = norneDexApi.getVehicles()

            val ret = ArrayList<Vehicle>()
            resp.data.forEach {
                it.toDomain(category)?.let { vehicle -> ret.add(vehicle) }
            }

            // The timestamp moves only on success, so a failure leaves the next call free to retry
            // at once.
            vehiclesLastRetrieved = ZonedDateTime.now()
            activeRequest = false

            return ret
        } catch (e: Exception) {
            activeRequest = false
            throw specificExceptionFor(e)
        }
    }

    /**
     * Not throttled. A vehicle whose category is missing raises IllegalStateException, which is
     * also passed to specificExceptionFor, with a TermsExceptionMapper built from vehicleId.
     */
    suspend fun getVehicle(vehicleId: Int): Vehicle {
        try {
            val category = getVehicleCategories()
            val resp = norneDexApi.getVehicle(vehicleId)
            return resp.data.toDomain(category)
                ?: throw IllegalStateException()
        } catch (e: Exception) {
            throw specificExceptionFor(e, TermsExceptionMapper(vehicleId))
        }
    }

    /**
     * A cache hit returns without any network call. Otherwise the category data arrives as a JSON
     * string, is parsed with Klaxon, and !! throws if parsing yields null. Errors here are not
     * converted; only callers that wrap this call in their own try convert them.
     */
    suspend fun getVehicleCategories(): List<VehicleCategory> {

        categoryCache?.let {
            return it
        } ?: run {

            val resp =
                Klaxon().parseArray<VehicleCategoryDTO>(StringReader(norneDexApi.getVehicleCategories().data))!!.map {
                    it.toDomain(context)
                }

            return resp
                .also {
                    categoryCache = it as ArrayList<VehicleCategory>
                }
        }
    }

    /**
     * The category is looked up only in categoryCache. If the cache is empty or lacks this
     * category, a NullPointerException is thrown and converted. Damages whose part is not in the
     * category are dropped.
     */
    suspend fun getVehicleDamages(vehicle: Vehicle, vehicleId: Int): List<VehicleDamage> {
        try {
            val category = categoryCache?.firstOrNull { it.id == vehicle.vehicleCategory.id } ?: run { throw NullPointerException() }
            val resp = norneDexApi.getVehicleDamages(vehicleId)
            return resp.data.mapNotNull {
                it.toDomain(category)
            }
        } catch(e: Exception) {
            throw specificExceptionFor(e)
        }
    }

    suspend fun getInsuranceForVehicleCategory(
        vehicleCategoryId: Int,
        branchId: Int
    ): VehicleDrivingPrice? {
        // Returns the driving price of the first entry with code "INSURANCE", or null when there
        // is no such entry or it has no driving pricing.
        try {
            return norneDexApi.getInsuranceForVehicleCategory(vehicleCategoryId, branchId).data
                .find { it.code == "INSURANCE" }?.pricingInformation?.driving?.let {
                    it.toDrivingPrice()
                }
        } catch (e: Exception) {
            throw specificExceptionFor(e)
        }
    }

    @Suppress("LongParameterList")
    suspend fun reportDamage(
        vehicleId: Int,
        part: VehiclePart,
        damageDescription: String,
        branchId: Int,
        fusedLocationProviderClient: FusedLocationProviderClient,
        vehiclePosition: Point?,
        files: List<File>
    ): VehicleDamageDTO {
        // Files are uploaded one at a time in list order before the location lookup, so a location
        // failure aborts the report after the uploads have already happened.
        try {
            val imageIDs = files.map { imageFile ->
                norneDexApi.uploadFile(imageFile).data.id
            }

            // An exception from the lookup takes precedence; a null location without one raises
            // LastLocationRequestError.
            val (location: Location?, locationException: Exception?) = fusedLocationProviderClient.awaitLastLocation(context)

            locationException?.let { throw it }
            val userLocation = location ?: throw LastLocationRequestError()

            // GeoJSON Point coordinates are ordered longitude first, then latitude. The vehicle
            // position is optional and sent as null when unknown.
            return norneDexApi.postVehicleDamage(
                vehicleId = vehicleId,
                reportVehicleDamageDTO = ReportVehicleDamageDTO(
                    part = part.code,
                    description = damageDescription,
                    branchId = branchId,
                    userPosition = PointDTO(
                        "Point",
                        coordinates = listOf(
                            userLocation.longitude,
                            userLocation.latitude
                        )
                    ),
                    vehiclePosition = vehiclePosition?.let { carLocationPoint ->
                        PointDTO(
                            "Point",
                            coordinates = listOf(
                                carLocationPoint.longitude(),
                                carLocationPoint.latitude()
                            )
                        )
                    },
                    files = imageIDs.map { FileDTO(it) }
                )
            ).data
        } catch (e: Exception) {
            throw specificExceptionFor(e)
        }
    }

    /**
     * The damageable parts of a vehicle category; empty for an unknown category.
     */
    suspend fun fetchVehicleParts(vehicleCategoryId: Int): List<VehiclePart> {
        // May trigger the first category fetch over the network when the cache is still empty.
        try {
            return getVehicleCategories().firstOrNull { it.id == vehicleCategoryId }?.parts.orEmpty()
        } catch (e: Exception) {
            throw specificExceptionFor(e)
        }
    }

    companion object {
        /**
         * Compared with > against getSecondsSince, so a fetch exactly 5 seconds old still counts
         * as fresh.
         */
        private const val CACHE_TIMEOUT_SECONDS = 5L
    }
}
