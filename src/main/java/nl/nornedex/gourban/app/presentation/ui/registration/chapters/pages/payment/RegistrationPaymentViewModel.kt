/*
 * Holds the state of the registration payment flow as Compose state, so pages reading it recompose
 * when it changes. Creating the view model starts loading the welcome packages for the branch
 * resolved through the location client. The user then picks a package with setSelectedPackage and
 * a payment method with setSelectedPaymentMethod, which loads that method's banks. onClickBank
 * combines the package, method and bank into a purchase request whose result lands in redirectUrl.
 * A package and a method must both be set before onClickBank runs, because it reads both with !!.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.payment

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf

import com.google.android.gms.location.FusedLocationProviderClient

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.data.repository.adyen.AdyenRepository
import nl.nornedex.gourban.app.data.repository.map.BranchRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.domain.model.bank.PaymentMethodBank
import nl.nornedex.gourban.app.domain.model.packages.RentalPackage
import nl.nornedex.gourban.app.domain.usecase.analytics.RegistrationAnalyticsUseCase
import nl.nornedex.gourban.app.presentation.base.BaseViewModel

class RegistrationPaymentViewModel(
    private val branchRepository: BranchRepository,
    private val userRepository: UserRepository,
    private val adyenRepository: AdyenRepository,
    private val registrationAnalyticsUseCase: RegistrationAnalyticsUseCase,
    private var fusedLocationProviderClient: FusedLocationProviderClient
) : BaseViewModel() {
    /**
     * Stays empty until loadPackages finishes, so the UI first shows no packages.
     */
    val packages = mutableStateOf<List<RentalPackage>>(emptyList())
    val selectedPackage = mutableStateOf<RentalPackage?>(null)
    val selectedPaymentMethod = mutableStateOf<String?>(null)
    /**
     * A state list that is refilled in place, so observers of banks keep the same instance.
     */
    val banks = mutableStateListOf<PaymentMethodBank>()
    /**
     * Stays null until a purchase request in onClickBank returns a value.
     */
    val redirectUrl = mutableStateOf<String?>(null)

    init {
        // Loading starts at construction, not when the page first shows.
        runAsync { loadPackages() }
    }

    // Loads the packages offered at the user's billable branch
    private suspend fun loadPackages() {
        val billableBranchId = branchRepository.getBillableBranchId(fusedLocationProviderClient).toInt()
        packages.value = branchRepository.getWelcomePackages(billableBranchId)
    }

    // Loads the banks available for the selected payment method
    private suspend fun selectPaymentMethod() {
        // Precondition: setSelectedPaymentMethod stores the method before it launches this call,
        // so the !! has a value on that path.
        val paymentMethodBanks = adyenRepository.getBanks(selectedPaymentMethod.value!!)
        // Clearing before adding drops the banks of a previously chosen method.
        banks.clear()
        banks.addAll(paymentMethodBanks)
    }

    fun setSelectedPaymentMethod(paymentMethod: String) {
        registrationAnalyticsUseCase.registrationTopUpBalanceContinue()
        // The method is stored before the async call so that selectPaymentMethod reads the new
        // value.
        selectedPaymentMethod.value = paymentMethod
        runAsync { selectPaymentMethod() }
    }

    fun onClickBank(bankId: String) {
        runAsync {
            registrationAnalyticsUseCase.registrationBanksContinue()
            // The branch id is fetched again on each click rather than reused from loadPackages.
            val billableBranchId = branchRepository.getBillableBranchId(fusedLocationProviderClient).toInt()
            // The method name is uppercased before it is sent, so "ideal" becomes "IDEAL";
            // selectedPackage must already be set.
            redirectUrl.value = userRepository.buyPackageWithOtherPaymentMethod(billableBranchId, selectedPackage.value!!, selectedPaymentMethod.value!!.uppercase(), R.string.registration_deeplink, bankId)
        }
    }

    /**
     * Only records an analytics event.
     */
    fun onClickPaymentSuccessfulContinue() = registrationAnalyticsUseCase.registrationPaymentSuccessfulContinue()
    fun onClickWelcomePackageContinue() {
        registrationAnalyticsUseCase.registrationPaymentPackagesToPayment()
    }

    fun setSelectedPackage(rentalPackage: RentalPackage) {
        this.selectedPackage.value = rentalPackage
    }
}
