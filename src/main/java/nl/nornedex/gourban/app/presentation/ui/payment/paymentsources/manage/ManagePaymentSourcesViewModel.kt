/*
 * Holds the Compose state behind the manage payment sources screen and runs repository work
 * through BaseViewModel.runAsync. On creation it resolves the billable branch to set the PAYPAL
 * filter flag and loads the source list. Set-default and remove act on the current selection and
 * then reload the whole list from the repository. Each emission replaces paymentSources wholesale,
 * so its order, with the default first, is whatever the repository returns.
 */
package nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.manage

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.google.android.gms.location.FusedLocationProviderClient
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emptyFlow
import nl.nornedex.gourban.app.data.repository.map.BranchRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.domain.model.paymentsource.PaymentSource
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.PaymentSourceFlow

/**
 * businessAccountId is passed to every repository call and to the add flow; originFragment goes
 * only to the add flow.
 */
class ManagePaymentSourcesViewModel(
    private val userRepository: UserRepository,
    val paymentSourceFlow: PaymentSourceFlow,
    val branchRepository: BranchRepository,
    val fusedLocationProviderClient: FusedLocationProviderClient,
    val originFragment: String,
    val businessAccountId: Int?
) : BaseViewModel() {
    /**
     * The screen treats index 0 as the default source.
     */
    val paymentSources: SnapshotStateList<PaymentSource> = mutableStateListOf()

    val selectedPaymentSource: MutableState<PaymentSource?> = mutableStateOf(null)

    val isLoading: MutableState<Boolean> = mutableStateOf(false)

    val showRemovePaymentSourceDialog: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Starts as true, so PayPal sources stay hidden until the billable branch is known.
     */
    var isTurkeyAsBillableBranch: MutableState<Boolean> = mutableStateOf(true)

    /**
     * Starts separate async jobs at construction; only the list load passes isLoading.
     */
    init {
        runAsync {
            // The flag stays true only when the id equals 601; any other id clears it and lets
            // PAYPAL sources show.
            isTurkeyAsBillableBranch.value = branchRepository.getBillableBranchId(fusedLocationProviderClient) == 601
        }

        runAsync {
            emptyFlow<PaymentSource?>().collectLatest {
                if (it != null) {
                    paymentSources.apply {
                        add(it)
                    }
                }
            }
        }

        runAsync(isLoading) {
            PaymentSource.getAllPaymentSources(userRepository, businessAccountId).collect {
                paymentSources.apply {
                    // Clearing before adding makes each emission replace the list instead of
                    // appending to it.
                    clear()
                    addAll(it)
                }
            }
        }
    }

    /**
     * Same load as in init, reused after each change so the list and its default order come from
     * the repository.
     */
    private fun getPaymentSources() {
        runAsync(isLoading) {
            PaymentSource.getAllPaymentSources(userRepository, businessAccountId).collect {
                paymentSources.apply {
                    clear()
                    addAll(it)
                }
            }
        }
    }

    /**
     * Handle a payment source press.
     */
    fun paymentSourcePressed(paymentSource: PaymentSource) {
        // Pressing the selected source again clears the selection, and pressing any other source
        // selects it instead.
        if (selectedPaymentSource.value != null && paymentSource == selectedPaymentSource.value) {
            selectedPaymentSource.value = null
        } else {
            selectedPaymentSource.value = paymentSource
        }
    }

    fun removePaymentSource() {
        runAsync(isLoading) {
            // With nothing selected, the job ends without calling the repository.
            val paymentSource = selectedPaymentSource.value ?: return@runAsync

            userRepository.removePaymentSource(paymentSource.id, businessAccountId)
            selectedPaymentSource.value = null

            // Reloads the list after the change instead of editing it locally, so the new default
            // order comes from the repository. The selection is cleared above.
            getPaymentSources()
        }
    }

    fun setDefaultPaymentSource() {
        runAsync(isLoading) {
            val paymentSource = selectedPaymentSource.value ?: return@runAsync

            // Unlike remove, the selection is kept, so the action card stays open after the
            // reload.
            userRepository.setDefaultPaymentSource(paymentSource.id, businessAccountId)

            getPaymentSources()
        }
    }

    /**
     * Only toggles visibility; the dialog's confirm callback performs the removal.
     */
    fun showRemovePaymentSourceDialog(show: Boolean) {
        showRemovePaymentSourceDialog.value = show
    }
}
