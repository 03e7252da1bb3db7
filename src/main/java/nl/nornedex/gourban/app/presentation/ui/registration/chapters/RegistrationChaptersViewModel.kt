/*
 * Runs a multi-page registration wizard as Compose state: an ordered list of pages, each with a
 * visibility condition, the chapter progress states to show and a callback run when the page is
 * shown. Forward navigation refreshes the user, then scans from the current index for the first
 * page whose condition holds, and marks registration complete when no page is left. Backward
 * navigation steps one index at a time. After each move the chapter list is rewritten from the
 * current page's chapter states. On creation the billable branch is looked up, and redirect
 * arguments from a payment flow either jump to a payment page or let the wizard start at the first
 * page whose condition holds.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.google.android.gms.location.FusedLocationProviderClient

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.data.repository.map.BranchRepository
import nl.nornedex.gourban.app.data.repository.user.UserRepository
import nl.nornedex.gourban.app.data.repository.user.toNationalityType
import nl.nornedex.gourban.app.domain.model.chapter.Chapter
import nl.nornedex.gourban.app.domain.model.chapter.ChapterState
import nl.nornedex.gourban.app.domain.model.chapter.Page
import nl.nornedex.gourban.app.domain.model.paymentsource.PaymentSourceType
import nl.nornedex.gourban.app.domain.model.user.User
import nl.nornedex.gourban.app.domain.usecase.analytics.RegistrationAnalyticsUseCase
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.payment.PaymentType
import nl.nornedex.gourban.app.utils.RegistrationConditions
import nl.nornedex.gourban.app.utils.SharedPreferencesUtil
import nl.nornedex.gourban.app.utils.SingleEvent

/**
 * The redirect parameters carry the outcome of a payment flow and are read only once, in init;
 * empty strings and null mean there was no redirect.
 */
class RegistrationChaptersViewModel(
    private val userRepository: UserRepository,
    private val branchRepository: BranchRepository,
    private val registrationAnalyticsUseCase: RegistrationAnalyticsUseCase,
    val packagePaymentRedirect: String,
    val packageValueRedirect: String,
    val addPaymentSourceSucceededRedirect: Boolean?,
    val paymentSourceTypeRedirect: PaymentSourceType?,
    val sharedPreferencesUtil: SharedPreferencesUtil,
    val fusedLocationProviderClient: FusedLocationProviderClient,
) : BaseViewModel() {
    val isLoading = mutableStateOf(false)
    /**
     * Index into pages; every navigation path writes it and then calls updateChapters so the
     * progress bar matches.
     */
    val currentPage = mutableStateOf(0)
    /**
     * True when the latest move went to a lower index; forward navigation always resets it to
     * false.
     */
    val back = mutableStateOf(false)
    val redirectToLoginEvent = SingleEvent()

    val dialogFailedBalanceTopUp = mutableStateOf(false)
    val dialogAddPaymentSourceFailed = mutableStateOf(false)
    val dialogEmailAlreadyInUse = mutableStateOf(false)
    val dialogHelp = mutableStateOf(false)

    /**
     * Read by the conditions of the package, top-up, banks and payment success pages, so setting
     * it changes which of those pages forward navigation visits.
     */
    val selectedPaymentType = mutableStateOf<PaymentType?>(null)
    /**
     * Written only by the three vehicle choice methods and read by the conditions of the last
     * three pages.
     */
    private val selectedVehicleType = mutableStateOf<RegistrationVehicleType?>(null)
    /**
     * Filled from the user's custom properties in fragmentOnStart and overwritten by
     * onNationalityChosen; no page condition here reads it.
     */
    val selectedNationality = mutableStateOf<Nationality?>(null)

    /**
     * Null until the first fetch; it is refreshed before every forward scan so the page conditions
     * judge current data.
     */
    val user = mutableStateOf<User?>(null)
    /**
     * Starts as true and is replaced in init by the branch lookup; the page conditions read it
     * each time they run, not when the pages are built.
     */
    val isTurkeyAsBillableBranch: MutableState<Boolean> = mutableStateOf(true)

    /**
     * Entry i of every page's chaptersState list sets the state of chapter i here, so adding a
     * chapter means extending the list of every page.
     */
    val chapters = mutableStateOf(
        listOf(
            Chapter(state = ChapterState.NOT_DONE, name = R.string.registration_progress_account),
            Chapter(state = ChapterState.NOT_DONE, name = R.string.registration_progress_payment),
            Chapter(
                state = ChapterState.NOT_DONE,
                name = R.string.registration_progress_drivers_license
            )
        )
    )

    /**
     * Order matters: indices 7, 8 and 12 (address, payment options, payment success) are
     * hard-coded below, so inserting or moving a page shifts those targets. Conditions run lazily
     * during navigation, and the trailing lambda runs when forward navigation lands on the page.
     */
    val pages = mutableStateOf(
        listOf(
            Page(
                listOf(ChapterState.ACTIVE, ChapterState.NOT_DONE, ChapterState.NOT_DONE),
                false,
                {
                    RegistrationConditions.fullNameCondition(
                        isTurkeyAsBillableBranch.value,
                        user.value
                    )
                }
            ) {
                registrationAnalyticsUseCase.onRegistrationFullNameOpened()
            },
            Page(
                listOf(ChapterState.ACTIVE, ChapterState.NOT_DONE, ChapterState.NOT_DONE),
                false,
                {
                    RegistrationConditions.nationalityCondition(
                        isTurkeyAsBillableBranch.value,
                        user.value
                    )
                }
            ) {
                registrationAnalyticsUseCase.onRegistrationNationalityOpened()
            },
            Page(
                listOf(ChapterState.ACTIVE, ChapterState.NOT_DONE, ChapterState.NOT_DONE),
                true,
                {
                    RegistrationConditions.turkishIdCondition(
                        isTurkeyAsBillableBranch.value,
                        user.value
                    )
                }
            ) {
                registrationAnalyticsUseCase.onRegistrationTurkishIdOpened()
            },
            Page(
                listOf(ChapterState.ACTIVE, ChapterState.NOT_DONE, ChapterState.NOT_DONE),
                false,
                { RegistrationConditions.termsCondition(sharedPreferencesUtil) }
            ) {
                registrationAnalyticsUseCase.onRegistrationTermsOpened()
            },
            Page(
                listOf(ChapterState.ACTIVE, ChapterState.NOT_DONE, ChapterState.NOT_DONE),
                false,
                {
                    RegistrationConditions.birthDateCondition(
                        isTurkeyAsBillableBranch.value,
                        user.value
                    )
                }
            ) { },
            Page(
                listOf(ChapterState.ACTIVE, ChapterState.NOT_DONE, ChapterState.NOT_DONE),
                false,
                { RegistrationConditions.phoneCondition(user.value) }
            ) {
                registrationAnalyticsUseCase.onRegistrationPhoneNumberConfirmationOpened()
            },
            Page(
                listOf(ChapterState.ACTIVE, ChapterState.NOT_DONE, ChapterState.NOT_DONE),
                false,
                { RegistrationConditions.emailCondition(user.value) }
            ) {
                registrationAnalyticsUseCase.onRegistrationEmailOpened()
            },
            Page(
                listOf(ChapterState.ACTIVE, ChapterState.NOT_DONE, ChapterState.NOT_DONE),
                false,
                { RegistrationConditions.addressCondition(user.value) }
            ) {
                registrationAnalyticsUseCase.onRegistrationAddressOpened()
            },
            Page(
                listOf(ChapterState.FINISHED, ChapterState.ACTIVE, ChapterState.NOT_DONE),
                false,
                { RegistrationConditions.paymentCondition(user.value) }
            ) {
                registrationAnalyticsUseCase.onRegistrationPaymentOptionsOpened()
            },
            Page(
                listOf(ChapterState.FINISHED, ChapterState.ACTIVE, ChapterState.NOT_DONE),
                condition = {
                    RegistrationConditions.welcomePackagesCondition(selectedPaymentType.value) &&
                        RegistrationConditions.paymentCondition(user.value)
                }
            ) {
                // This page and the next two share one condition, so a forward scan stops at the
                // packages page whenever that condition holds; top-up and banks are reached only
                // while it still holds.
                registrationAnalyticsUseCase.onRegistrationPaymentPackagesOpened()
            },
            Page(
                listOf(ChapterState.FINISHED, ChapterState.ACTIVE, ChapterState.NOT_DONE),
                condition = {
                    RegistrationConditions.welcomePackagesCondition(selectedPaymentType.value) &&
                        RegistrationConditions.paymentCondition(user.value)
                }
            ) {
                registrationAnalyticsUseCase.onRegistrationTopUpBalanceOpened()
            },
            Page(
                listOf(ChapterState.FINISHED, ChapterState.ACTIVE, ChapterState.NOT_DONE),
                condition = {
                    RegistrationConditions.welcomePackagesCondition(selectedPaymentType.value) &&
                        RegistrationConditions.paymentCondition(user.value)
                }
            ) {
                registrationAnalyticsUseCase.onRegistrationBanksOpened()
            },
            Page(
                listOf(ChapterState.FINISHED, ChapterState.FINISHED, ChapterState.NOT_DONE),
                false,
                { RegistrationConditions.paymentSuccessCondition(selectedPaymentType.value) }
            ) {
                registrationAnalyticsUseCase.onRegistrationPaymentSuccessfulOpened()
            },
            Page(
                listOf(ChapterState.FINISHED, ChapterState.FINISHED, ChapterState.ACTIVE),
                false,
                {
                    RegistrationConditions.vehicleCategoryCondition(
                        isTurkeyAsBillableBranch.value,
                        user.value
                    )
                }
            ) {
                registrationAnalyticsUseCase.onRegistrationVehicleCategoryOpened()
            },
            Page(
                listOf(ChapterState.FINISHED, ChapterState.FINISHED, ChapterState.ACTIVE),
                !isTurkeyAsBillableBranch.value,
                {
                    // Both the license condition and the garsavex condition must hold for this
                    // page to be shown.
                    RegistrationConditions.driversLicenseCondition(user.value) &&
                        RegistrationConditions.garsavexCondition(
                            isTurkeyAsBillableBranch.value,
                            selectedVehicleType.value
                        )
                }
            ) {
                registrationAnalyticsUseCase.onRegistrationDriversLicenseGarsavexOpened()
            },
            Page(
                listOf(ChapterState.FINISHED, ChapterState.FINISHED, ChapterState.PENDING),
                false,
                {
                    RegistrationConditions.driversLicenseLoadingCondition(
                        selectedVehicleType.value
                    )
                }
            ) {
                registrationAnalyticsUseCase.onRegistrationDriversLicenseLoadingOpened()
            },
            Page(
                listOf(ChapterState.FINISHED, ChapterState.FINISHED, ChapterState.ACTIVE),
                false,
                { RegistrationConditions.carSharingSignUpCondition(selectedVehicleType.value) }
            ) { }
        )
    )

    /**
     * Set only when navigateBack is called on page 0.
     */
    val navigateToPreviousFragment = mutableStateOf(false)
    /**
     * Set when a forward scan runs past the last page without finding a page whose condition
     * holds.
     */
    val registrationCompleted = mutableStateOf(false)

    init {
        runAsync {
            // The flag is true only when the returned branch id equals 601.
            isTurkeyAsBillableBranch.value =
                branchRepository.getBillableBranchId(fusedLocationProviderClient) == 601

            // Tracks whether a redirect argument chose the starting page; without one the wizard
            // scans for its first page.
            var redirected = true
            // The package redirect wins over the payment-source redirect, and both strings must be
            // non-empty. toBoolean gives true only for "true" in any case, so any other text
            // counts as a failed top-up.
            if (packagePaymentRedirect.isNotEmpty() && packageValueRedirect.isNotEmpty()) {
                if (packagePaymentRedirect.toBoolean()) {
                    onPaymentAddedSuccessfully(PaymentType.TOP_UP_BALANCE)
                } else {
                    // Index 8 is the payment options page, so a failed top-up sends the user back
                    // there with the failure dialog open.
                    goToPage(8)
                    dialogFailedBalanceTopUp.value = true
                }
            } else if (addPaymentSourceSucceededRedirect != null) {
                // Null means no payment-source result was passed, which falls through to the
                // normal start.
                if (addPaymentSourceSucceededRedirect) {
                    onPaymentAddedSuccessfully(PaymentType.PAY_AS_YOU_GO)
                } else {
                    goToPage(8)
                    dialogAddPaymentSourceFailed.value = true
                }
            } else {
                redirected = false
            }

            if (!redirected) {
                // samePage makes the scan include page 0 itself. For example, if the full name and
                // nationality conditions are false and the Turkish ID condition holds, the wizard
                // starts at page 2.
                navigateToNextPage(true)
            }
        }
    }

    val navigateToMap = SingleEvent()
    val showOnboarding = SingleEvent()

    /**
     * Jumps without checking the target's condition and without calling its onShowPage, unlike
     * navigateToNextPage.
     */
    private fun goToPage(index: Int) {
        back.value = index < currentPage.value
        currentPage.value = index
        updateChapters()
    }

    private fun updateChapters() {
        // Each chapter object is changed in place, taking entry index of the current page's
        // chaptersState.
        chapters.value.forEachIndexed { index, chapter ->
            chapter.state = pages.value[currentPage.value].chaptersState[index]
        }

        // Reassign the list so observers see the changed chapter states
        val tmp = chapters.value
        // With the default structural equality, assigning an equal list would not notify readers;
        // passing through an empty list forces two real changes.
        chapters.value = emptyList()
        chapters.value = tmp
    }

    fun navigateBack() {
        if (currentPage.value == 0) {
            navigateToPreviousFragment.value = true
        } else {
            back.value = true
            // Steps back exactly one index without checking conditions or calling onShowPage, so
            // it can show a page that the forward scan skipped.
            currentPage.value--
            updateChapters()
        }
    }

    fun onAddBalancePressed() {
        registrationAnalyticsUseCase.registrationPaymentOptionsPackage()

        selectedPaymentType.value = PaymentType.TOP_UP_BALANCE
        // The next scan sees TOP_UP_BALANCE, which the welcome package conditions read.
        navigateToNextPage()
    }

    fun onBikeChosen() {
        selectedVehicleType.value = RegistrationVehicleType.E_BIKE
        // The vehicle type must be set before navigating, because the later page conditions read
        // it during the scan.
        navigateToNextPage()
    }

    fun onCarChosen() {
        selectedVehicleType.value = RegistrationVehicleType.CAR
        navigateToNextPage()
    }

    /**
     * Called by the init redirects as well as by the UI after a payment source is added.
     */
    fun onPaymentAddedSuccessfully(paymentType: PaymentType) {
        selectedPaymentType.value = paymentType

        // Jump to the payment success page
        goToPage(12)
    }

    fun onScooterChosen() {
        selectedVehicleType.value = RegistrationVehicleType.SCOOTER
        navigateToNextPage()
    }

    fun onTermsAccepted() {
        // termsCondition reads this stored flag, so it is saved before navigating and the scan
        // then moves past the terms page.
        sharedPreferencesUtil.setRegistrationTermsAccepted(true)
        navigateToNextPage()
    }

    fun fragmentOnStart() {
        runAsync {
            user.value = userRepository.getUser(false)
            // Assumes getUser returns a user; the nationality stays null when custom properties or
            // the nationality are absent.
            selectedNationality.value = user.value!!.customProperties?.nationality?.toNationalityType()

            // Index 7 is the address page. When the screen starts again on it and its condition no
            // longer holds after the refresh, the wizard moves on by itself.
            if (currentPage.value == 7 && !pages.value[currentPage.value].condition()) {
                navigateToNextPage()
            }
        }
    }

    fun hideDialogAddPaymentSourceFailed() {
        dialogAddPaymentSourceFailed.value = false
    }

    fun hideDialogEmailAlreadyInUse() {
        dialogEmailAlreadyInUse.value = false
    }

    fun hideDialogFailedBalanceTopUp() {
        dialogFailedBalanceTopUp.value = false
    }

    fun hideDialogHelp() {
        dialogHelp.value = false
    }

    fun navigateToNextPage(samePage: Boolean = false) {
        runAsync {
            // Refreshing first lets conditions that depend on the user see data saved on the page
            // being left.
            user.value = userRepository.getUser(true)

            // Example: leaving page 8 while the shared package condition is false skips pages 9 to
            // 11, so the scan goes on to the payment success page at 12.
            var indexToGo = if (samePage) {
                currentPage.value
            } else {
                currentPage.value + 1
            }
            var flagFoundNext = false
            // Stops at the first page whose condition holds, or once the index passes the last
            // page.
            while (!flagFoundNext && indexToGo < pages.value.size) {
                if (pages.value[indexToGo].condition()) {
                    flagFoundNext = true
                } else {
                    indexToGo++
                }
            }

            if (indexToGo >= pages.value.size) {
                registrationCompleted.value = true
            } else {
                back.value = false
                currentPage.value = indexToGo
                // The analytics callback runs before the chapter states are rewritten.
                pages.value[currentPage.value].onShowPage()
                updateChapters()
            }
        }
    }

    fun onNationalityChosen(option: Nationality) {
        selectedNationality.value = option
    }

    /**
     * Returns the launched Job; the flag is saved before the map event is sent.
     */
    fun onOnboardingFinished() = viewModelScope.launch {
        sharedPreferencesUtil.setOnboardingFinished(true)
        navigateToMap.send()
    }

    fun onShowErrorEmailAlreadyInUseDialog() {
        dialogEmailAlreadyInUse.value = true
    }

    fun redirectToLogin() {
        viewModelScope.launch {
            // Credentials are cleared before the event is sent, so anyone handling the event
            // already sees them gone.
            sharedPreferencesUtil.clearCredentials()
            redirectToLoginEvent.send()
        }
    }

    fun showDialogHelp() {
        dialogHelp.value = true
    }

    fun showOnboarding() = viewModelScope.launch {
        // The flag read here is the one saved by onOnboardingFinished.
        if (sharedPreferencesUtil.onboardingFinished) {
            navigateToMap.send()
        } else {
            showOnboarding.send()
        }
    }
}
