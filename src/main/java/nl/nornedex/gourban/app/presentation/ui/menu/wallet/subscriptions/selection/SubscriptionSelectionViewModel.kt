/*
 * Builds the list of subscriptions offered through the current branch's source branches and tracks
 * which one is selected. On creation it fixes a reference position once. It then follows the
 * current-branch stream to its source and to that source's branches, measuring each branch's
 * distance from that position. Each set of branches within range becomes a price-sorted,
 * code-deduplicated list published as Compose state.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.subscriptions.selection

import androidx.compose.runtime.mutableStateOf
import com.google.android.gms.location.FusedLocationProviderClient
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import nl.nornedex.gourban.app.data.repository.map.BranchRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.domain.model.branch.Branch
import nl.nornedex.gourban.app.domain.model.toLatLng
import nl.nornedex.gourban.app.domain.model.subscription.SubscriptionDetails
import nl.nornedex.gourban.app.presentation.base.BaseViewModel

/** Subscriptions are offered from branches closer than this to the current branch. */
const val MAX_BRANCH_DISTANCE_KM = 50

class SubscriptionSelectionViewModel(
    private val branchRepository: BranchRepository,
    private val userRepository: UserRepository,
    private val locationProviderClient: FusedLocationProviderClient
) : BaseViewModel() {

    val subscriptions = mutableStateOf(emptyList<SubscriptionDetails>())
    val selectedSubscription = mutableStateOf<SubscriptionDetails?>(null)

    val isLoading = mutableStateOf(false)

    init {
        runAsync(isLoading) {
            selectedSubscription.value = null
            // The position is taken once: the stored branch position first, else the device's
            // latest location. Later branch changes are measured from this same point.
            val branchPosition = branchRepository.getBranchLatLng()
                            ?: locationProviderClient.latestLocation()?.toLatLng()
            class BranchSource(
                val branch: Branch,
                val distance: Int
            )
            branchRepository
                .getCurrentBranchStream()
                .flatMapLatest { branch ->
                    branch?.code?.let { branchRepository.getBranchSource(it) }
                        ?: flowOf(null)
                }
                .flatMapLatest { source ->
                    source?.let {
                        branchRepository.getSourceBranches(it)
                            .map { sourceBranches -> sourceBranches.map { branch -> BranchSource(
                                branch = branch,
                                distance = branchPosition?.distanceTo(branch.position.toLatLng())?.toInt() ?: 0
                            ) } }
                    } ?: run {
                        flowOf(null)
                    }
                }
                .collectLatest { sources ->
                    subscriptions.value = sources?.mapNotNull { source ->
                        if (source.distance.div(1000) < MAX_BRANCH_DISTANCE_KM) {
                            userRepository.getSubscriptionsByBranchId(source.branch.id)
                        } else null
                    }?.flatten()?.sortedWith { first, second -> compareValues(first.price, second.price) }.orEmpty().distinctBy { it.code }
                    // Loading is cleared after every published list, so it drops as soon as the
                    // first result arrives.
                    isLoading.value = false
                }
        }
    }

    fun onSubscriptionClicked(subscription: SubscriptionDetails) {
        selectedSubscription.value = subscription
    }
}
