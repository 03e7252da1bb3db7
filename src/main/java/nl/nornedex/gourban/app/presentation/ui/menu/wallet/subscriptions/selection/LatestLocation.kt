package nl.nornedex.gourban.app.presentation.ui.menu.wallet.subscriptions.selection

import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.tasks.Tasks

/** The last known device location, null when unknown or not permitted; blocks, so call it off the main thread. */
fun FusedLocationProviderClient.latestLocation(): Location? = runCatching { Tasks.await(lastLocation) }.getOrNull()
