/*
 * Loads the data for the contact page when the view model is created. It reads the device's last
 * known location and fetches all branches. It then splits the country-type branches into the one
 * whose area contains that location and the rest. Each branch is paired with the country looked up
 * by its ISO code and exposed as Compose state, and isLoading is passed to runAsync for
 * ContactScreen's loading indicator.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.support.contact

import androidx.compose.runtime.mutableStateOf
import com.google.android.gms.location.FusedLocationProviderClient
import kotlin.Pair
import kotlinx.coroutines.tasks.await
import nl.nornedex.gourban.app.data.repository.map.BranchRepository
import nl.nornedex.gourban.app.domain.model.Country
import nl.nornedex.gourban.app.domain.model.branch.Branch
import nl.nornedex.gourban.app.presentation.base.BaseViewModel

class ContactViewModel(
    private val branchRepository: BranchRepository,
    private val fusedLocationProviderClient: FusedLocationProviderClient
) : BaseViewModel() {

    val isLoading = mutableStateOf(false)
    val userCountry = mutableStateOf<Pair<Branch, Country?>?>(null)
    val otherCountries = mutableStateOf(emptyList<Pair<Branch, Country?>>())

    init {
        // Looks up the country branch of the user's location and lists the other country branches
        runAsync(isLoading) {
            // Without a last location no branch can contain it, so nothing is listed.
            val location = fusedLocationProviderClient.lastLocation.await() ?: return@runAsync
            val branches = branchRepository.getBranches()
            // Only the first matching country branch is taken, so list order decides between
            // overlapping areas. If none contains the location, both states keep their initial
            // null and empty values.
            branches.firstOrNull {
                it.type == Branch.Type.COUNTRY &&
                        it.contains(location.latitude, location.longitude)
            }?.let { userBranch ->
                userCountry.value =
                    Pair(userBranch, CountryService.retrieveByCode(userBranch.countryIsoCode))
                // Branches are excluded by seed, so any other branch that shares the user branch's
                // seed is left out as well.
                otherCountries.value = branches.filter { branch ->
                    branch.type == Branch.Type.COUNTRY &&
                            branch.seed != userBranch.seed
                }
                    .map {
                        Pair(it, CountryService.retrieveByCode(it.countryIsoCode))
                    }
                    .sortedBy { it.second?.name ?: it.first.name }
            }
        }
    }
}
