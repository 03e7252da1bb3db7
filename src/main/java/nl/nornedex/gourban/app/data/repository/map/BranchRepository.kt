/*
 * Fetches branch, zone and package data from the NorneDex API and maps it to domain models,
 * finding the user's billable branch either from the device's last known location or from a given
 * map point. Each location lookup returns a location and an error, and the error is thrown before
 * the location is used. Each API call rethrows failures as asNetworkException's result when it has
 * one, otherwise as the original exception. Later methods build on earlier ones: getPackages uses
 * getBillableBranchId, which uses getBillableBranch. Each Flow method emits a single value,
 * computed when the flow is collected.
 */
package nl.nornedex.gourban.app.data.repository.map

import android.content.Context
import android.location.Location

import com.google.android.gms.location.FusedLocationProviderClient
import com.mapbox.geojson.Point

import nl.nornedex.gourban.app.data.network.NorneDexApi
import nl.nornedex.gourban.app.data.network.model.branch.BranchDTO
import nl.nornedex.gourban.app.data.network.model.branch.CompatibleBranchDTO
import nl.nornedex.gourban.app.data.network.model.branch.PromotionalZoneDTO
import nl.nornedex.gourban.app.data.repository.asNetworkException
import nl.nornedex.gourban.app.domain.model.branch.BillableBranch
import nl.nornedex.gourban.app.domain.model.branch.Branch
import nl.nornedex.gourban.app.domain.model.branch.PromotionalZone
import nl.nornedex.gourban.app.utils.fusedlocationprovider.LastLocationRequestError
import nl.nornedex.gourban.app.utils.fusedlocationprovider.awaitLastLocation
import nl.nornedex.gourban.app.data.repository.user.toDomain
import nl.nornedex.gourban.app.domain.model.packages.PackageType
import nl.nornedex.gourban.app.domain.model.packages.RentalPackage
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import nl.nornedex.gourban.app.domain.model.LatLng
import nl.nornedex.gourban.app.domain.model.toLatLng

class BranchRepository(
    private val norneDexApi: NorneDexApi,
    private val context: Context,
) {

    /**
     * Returns null when there is no last location, but throws when the lookup reports an error.
     */
    suspend fun getUserLocation(fusedLocationProviderClient: FusedLocationProviderClient): Location? {
        val locationResult = fusedLocationProviderClient.awaitLastLocation(context)
        locationResult.second?.let {
            throw it
        }
        return locationResult.first
    }

    suspend fun getBillableBranchId(fusedLocationProviderClient: FusedLocationProviderClient): Int {
        return try {
            getBillableBranch(fusedLocationProviderClient)
                .branches
                .first()
                .id
        } catch (e: Exception) {
            // Exceptions from getBillableBranch have already been converted once and pass through
            // asNetworkException a second time here.
            throw e.asNetworkException() ?: e
        }
    }

    /**
     * Works the same as the overload above, but uses the given map point instead of the device
     * location.
     */
    suspend fun getBillableBranchId(coordinate: Point): Int {
        return try {
            getBillableBranch(coordinate)
                .branches
                .first()
                .id
        } catch (e: Exception) {
            throw e.asNetworkException() ?: e
        }
    }

    suspend fun getBillableBranch(fusedLocationProviderClient: FusedLocationProviderClient): BillableBranch {
        return try {
            val locationResult = fusedLocationProviderClient.awaitLastLocation(context)
            locationResult.second?.let {
                throw it
            }
            // A null location with no error still fails, as LastLocationRequestError.
            val location = locationResult.first ?: throw LastLocationRequestError()
            // The API takes longitude before latitude.
            val response = norneDexApi.getBillableBranch(location.longitude, location.latitude)
            response.data.toDomain()
        } catch (e: Exception) {
            throw e.asNetworkException() ?: e
        }
    }

    suspend fun getBillableBranch(coordinate: Point): BillableBranch {
        return try {
            // The point's coordinates are sent in the same longitude-then-latitude order.
            val response = norneDexApi.getBillableBranch(coordinate.longitude(), coordinate.latitude())
            response.data.toDomain()
        } catch (e: Exception) {
            throw e.asNetworkException() ?: e
        }
    }

    suspend fun getBranches(): List<Branch> {
        return try {
            val response = norneDexApi.getBranches()
            response.data.map(BranchDTO::toDomain)
        } catch (e: Exception) {
            throw e.asNetworkException() ?: e
        }
    }

    suspend fun getPromotionalZones(branchId: Int): List<PromotionalZone> {
        return try {
            val response = norneDexApi.getPromotionalZones(branchId)
            response.data.map(PromotionalZoneDTO::toDomain)
        } catch (e: Exception) {
            throw e.asNetworkException() ?: e
        }
    }

    suspend fun getCompatibleBranches(branchId: Int): List<Int> {
        return try {
            val response = norneDexApi.getCompatibleBranches(branchId)
            response.data.map(CompatibleBranchDTO::toDomain)
        } catch (e: Exception) {
            throw e.asNetworkException() ?: e
        }
    }

    /**
     * The top-up packages of the user's billable branch.
     */
    suspend fun getPackages(fusedLocationProviderClient: FusedLocationProviderClient): List<RentalPackage> {
        return try {
            // The branch lookup runs inside this try, so a location, branch or package failure is
            // handled by the same catch.
            norneDexApi.getPackages(getBillableBranchId(fusedLocationProviderClient), true)
                .data.map { it.toDomain(PackageType.TOP_UP_PACKAGE) }
        } catch (e: Exception) {
            throw e.asNetworkException() ?: e
        }
    }

    /**
     * The packages offered on sign-up: the branch's initial packages, else its signup ones.
     */
    suspend fun getWelcomePackages(branchId: Int): List<RentalPackage> {
        return try {
            val packages = norneDexApi.getPackages(branchId, true).data.map { it.toDomain(PackageType.TOP_UP_PACKAGE) }
            // Packages whose initialPackage is true win. If there are none, those whose signup is
            // true are returned. A null flag counts as false, and if neither flag is set anywhere
            // the result is empty.
            packages.filter { it.initialPackage == true }.ifEmpty { packages.filter { it.signup == true } }
        } catch (e: Exception) {
            throw e.asNetworkException() ?: e
        }
    }

    /** The billable branch at the device location, null when it cannot be resolved. */
    private suspend fun getCurrentBranch(): Branch? = runCatching {
        // runCatching turns every failure into null, including a missing location and network
        // errors. firstOrNull also gives null when no branches come back.
        getBillableBranch(LocationServices.getFusedLocationProviderClient(context)).branches.firstOrNull()
    }.getOrNull()

    /** The position of the current branch, null when there is none. */
    suspend fun getBranchLatLng(): LatLng? = getCurrentBranch()?.position?.toLatLng()

    /**
     * Each collection repeats the location and network lookup and emits once.
     */
    fun getCurrentBranchStream(): Flow<Branch?> = flow { emit(getCurrentBranch()) }

    /** The ids of the branches a branch (by code) shares its area with, itself included. */
    fun getBranchSource(branchCode: String): Flow<List<Int>?> = flow {
        // For example, if the code matches branch 5 with compatible ids [7, 9], this emits [7, 9,
        // 5]. An unmatched code emits null, and API errors reach the collector.
        emit(getBranches().firstOrNull { it.code == branchCode }?.let { getCompatibleBranches(it.id) + it.id })
    }

    /**
     * Emits the matching branches in the order getBranches returns them. An empty id list emits an
     * empty list.
     */
    fun getSourceBranches(branchIds: List<Int>): Flow<List<Branch>> = flow { emit(getBranches().filter { it.id in branchIds }) }
}
