/*
 * Suspends until the fused provider reports its last known location and returns a (location,
 * error) pair instead of throwing, so callers check which side is non-null.
 */
package nl.nornedex.gourban.app.utils.fusedlocationprovider

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location

import androidx.core.content.ContextCompat

import com.google.android.gms.location.FusedLocationProviderClient

import kotlinx.coroutines.suspendCancellableCoroutine

import nl.nornedex.gourban.app.utils.error.LocationPermissionError

@SuppressLint("MissingPermission")
internal suspend fun FusedLocationProviderClient.awaitLastLocation(context: Context): Pair<Location?, Exception?> =
    suspendCancellableCoroutine { cont ->
        val isDeclinedFine =
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        val isDeclinedCoarse =
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        // if not granted
        if (isDeclinedFine && isDeclinedCoarse) {
            return@suspendCancellableCoroutine cont.resume(Pair(null, LocationPermissionError())) {}
        }
        // Success can still carry a null Location, giving (null, null). Failure wraps the task's
        // exception, while cancellation gives an error with no cause.
        lastLocation.addOnSuccessListener {
            cont.resume(Pair(it, null)) {}
        }.addOnFailureListener {
            cont.resume(Pair(null, LastLocationRequestError(it))) {}
        }.addOnCanceledListener {
            cont.resume(Pair(null, LastLocationRequestError())) {}
        }
    }
