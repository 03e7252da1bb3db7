/*
 * Lists the branches whose name contains "Car", each paired with its straight-line distance from
 * the device's location and sorted nearest first, for a Compose screen to show. The work starts
 * once, from init, inside runAsync, which is given isLoading. The location and branch fetches and
 * the distance maths run there, and only the finished list is written to the shared snapshot list
 * on the main dispatcher.
 */
package nl.nornedex.gourban.app.presentation.ui.stationdestinations

import android.location.Location
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.google.android.gms.location.FusedLocationProviderClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nl.nornedex.gourban.app.data.repository.map.BranchRepository
import nl.nornedex.gourban.app.domain.model.branch.Branch
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.utils.map.toLocation
import nl.nornedex.gourban.app.utils.map.toPoint

class StationDestinationsViewModel(
    private val branchRepository: BranchRepository,
    private val fusedLocationProviderClient: FusedLocationProviderClient,
    val stationId: Int
) : BaseViewModel() {
    /**
     * Each entry holds a branch and its distance in metres, the unit Location.distanceTo returns.
     */
    val stations: SnapshotStateList<Pair<Branch, Float>> = mutableStateListOf()
    val isLoading: MutableState<Boolean> = mutableStateOf(false)


    init {
        runAsync(isLoading) {
            // Without a known location no distance can be given, so no station is listed.
            val userLocation: Location = branchRepository.getUserLocation(fusedLocationProviderClient)
                ?: return@runAsync
            // The match is a case-sensitive substring check, so "Car Park" and "Cargo" pass but
            // "car park" does not.
            val branches = branchRepository.getBranches().filter { item -> item.name.contains("Car") }
            // Pair each car branch with its distance to the user, nearest first
            val stationDistances = branches.map { item ->
                Pair(
                    item,
                    item.position.toPoint().toLocation().distanceTo(userLocation)
                )
            }.sortedBy { item -> item.second }
            // The snapshot list is read by the UI, so it is changed on the main thread.
            withContext(Dispatchers.Main) {
                // Clearing first makes the list match this load exactly instead of adding to
                // earlier entries.
                stations.clear()
                stations.addAll(stationDistances)
            }
        }
    }

    companion object
}
