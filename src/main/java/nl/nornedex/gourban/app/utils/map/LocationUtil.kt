/*
 * Asks Play Services whether the device's location settings allow high-accuracy location. The
 * answer arrives asynchronously through the caller's listener.
 */
package nl.nornedex.gourban.app.utils.map

import android.app.Activity

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnCompleteListener

fun showLocationPrompt(
    activity: Activity,
    listener: OnCompleteListener<LocationSettingsResponse>,
) {
    val locationRequest = LocationRequest.create().apply {
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    val fusedLocationClient = LocationServices.getSettingsClient(activity)
    val settingsBuilder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)

    // Check if locations are already enabled
    val task = fusedLocationClient.checkLocationSettings(settingsBuilder.build())
    // The listener must check whether the task succeeded. Failure means the settings do not
    // satisfy the high-accuracy request.
    task.addOnCompleteListener(listener)
}
