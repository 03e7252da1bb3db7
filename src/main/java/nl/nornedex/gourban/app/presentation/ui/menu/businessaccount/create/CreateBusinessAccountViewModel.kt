/*
 * Drives a three-page wizard that creates a managed business account. Compose states hold each
 * form field next to its validation state: the on* setters store input, and the validate methods
 * mark fields EMPTY or invalid before moving forward. currentPage picks a row of chapterStates,
 * and that row is copied onto the progress chapters on each step. Stepping back from page zero or
 * forward from the last page raises a navigation flag for the UI instead. The init block checks in
 * the background whether the device's billable branch is the Dutch one, which decides whether the
 * details page also requires a KvK number.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.create

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.google.android.gms.location.FusedLocationProviderClient
import kotlinx.coroutines.tasks.await
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.data.repository.businessaccount.BusinessAccountRepository
import nl.nornedex.gourban.app.data.repository.map.BranchRepository
import nl.nornedex.gourban.app.data.repository.map.NETHERLANDS_BILLABLE_BRANCH
import nl.nornedex.gourban.app.domain.model.businessaccount.ManagedBusinessAccount
import nl.nornedex.gourban.app.domain.model.chapter.Chapter
import nl.nornedex.gourban.app.domain.model.chapter.ChapterState
import nl.nornedex.gourban.app.presentation.base.BaseViewModel
import nl.nornedex.gourban.app.utils.FieldValidationState
import nl.nornedex.gourban.app.utils.ValidationUtil

class CreateBusinessAccountViewModel(
    private val businessAccountRepository: BusinessAccountRepository,
    private val branchRepository: BranchRepository,
    private val fusedLocationProviderClient: FusedLocationProviderClient
) : BaseViewModel() {
    val organisation = mutableStateOf("")
    val organisationCreatingIsLoading = mutableStateOf(false)
    val organisationFieldValidationState = mutableStateOf(FieldValidationState.VALID)

    val email = mutableStateOf("")
    val emailFieldValidationState = mutableStateOf(FieldValidationState.VALID)

    val kvkNumber = mutableStateOf("")
    val kvkNumberValidationState = mutableStateOf(FieldValidationState.VALID)
    val vatNumber = mutableStateOf("")
    val btwNumberValidationState = mutableStateOf(FieldValidationState.VALID)

    val zipCode = mutableStateOf("")
    val zipCodeFieldValidationState = mutableStateOf(FieldValidationState.VALID)
    val houseNumber = mutableStateOf("")
    val houseNumberFieldValidationState = mutableStateOf(FieldValidationState.VALID)
    val street = mutableStateOf("")
    val addressFieldValidationState = mutableStateOf(FieldValidationState.VALID)
    val city = mutableStateOf("")
    val cityFieldValidationState = mutableStateOf(FieldValidationState.VALID)

    val managedBusinessAccount = mutableStateOf<ManagedBusinessAccount?>(null)
    val isDutchBillableBranch = mutableStateOf(false)

    /**
     * Marks each empty VAT, zip, house number, street or city field as EMPTY and leaves filled
     * fields as they are. Only when all five are filled does it start the creation request, with
     * organisationCreatingIsLoading as the loading flag. Organisation and email are not checked
     * here because validateOrganisation checked them on the first page.
     */
    private fun checkEmptyFields() {
        if (vatNumber.value.isEmpty()) {
            btwNumberValidationState.value = FieldValidationState.EMPTY
        }
        if (zipCode.value.isEmpty()) {
            zipCodeFieldValidationState.value = FieldValidationState.EMPTY
        }
        if (houseNumber.value.isEmpty()) {
            houseNumberFieldValidationState.value = FieldValidationState.EMPTY
        }
        if (street.value.isEmpty()) {
            addressFieldValidationState.value = FieldValidationState.EMPTY
        }
        if (city.value.isEmpty()) {
            cityFieldValidationState.value = FieldValidationState.EMPTY
        }

        if ((vatNumber.value.isNotEmpty() && zipCode.value.isNotEmpty() && houseNumber.value.isNotEmpty() && street.value.isNotEmpty() && city.value.isNotEmpty())) {
            runAsync(organisationCreatingIsLoading) {
                // A null last known location throws CouldNotGetLocation before any repository
                // call, so no account is created without a location fix. The location value itself
                // is not passed on.
                val location = fusedLocationProviderClient.lastLocation.await()
                    ?: throw CouldNotGetLocation()

                // Any exception from the repository is caught here and surfaces below as a plain
                // Exception, so the original error type does not reach runAsync.
                val managedBusinessAccountResult = runCatching {
                    businessAccountRepository.createManagedBusinessGroup(
                        city = city.value,
                        email = email.value,
                        organisationName = organisation.value,
                        postcode = zipCode.value,
                        address = "${street.value} ${houseNumber.value}",
                        vatNumber = vatNumber.value
                    )
                }

                if (managedBusinessAccountResult.isFailure) {
                    throw Exception()
                }

                // A call that succeeds but returns null is reported as
                // FailedToSaveManagedBusinessAccount.
                val managedBusinessAccount = managedBusinessAccountResult.getOrNull()
                    ?: throw FailedToSaveManagedBusinessAccount()

                // The qualified name is needed because the local val shadows the property. The
                // result is stored before moving to the payment page.
                this@CreateBusinessAccountViewModel.managedBusinessAccount.value = managedBusinessAccount
                navigateToNextPage()
            }
        }
    }

    /**
     * Progress entries shown above the form. The navigation methods change their state in place
     * rather than building new Chapter objects.
     */
    val chapters = mutableStateOf(
        listOf(
            Chapter(R.string.business_create_organization_progress_organization, ChapterState.NOT_DONE),
            Chapter(R.string.business_create_organization_progress_details, ChapterState.NOT_DONE),
            Chapter(R.string.business_create_organization_progress_payment, ChapterState.NOT_DONE),
        )
    )

    // Chapter states per page, indexed by currentPage
    private val chapterStates = mutableStateOf(
        listOf(
            listOf(ChapterState.ACTIVE, ChapterState.NOT_DONE, ChapterState.NOT_DONE),
            listOf(ChapterState.FINISHED, ChapterState.ACTIVE, ChapterState.NOT_DONE),
            listOf(ChapterState.FINISHED, ChapterState.FINISHED, ChapterState.ACTIVE),
        )
    )

    /**
     * Ranges from 0 to chapterStates.size - 1, which is 2. back is true after a backward step and
     * false after a forward one.
     */
    val currentPage = mutableStateOf(0)
    val back = mutableStateOf(false)

    /**
     * copy is the same list instance, not a clone. Going back from page 2 to page 1 applies row
     * [FINISHED, ACTIVE, NOT_DONE] to the three chapters.
     */
    fun navigateBack() {
        val copy = chapters.value
        if (currentPage.value == 0) {
            navigateToPreviousFragment()
        } else {
            back.value = true
            currentPage.value--
            copy.indices.forEach {
                copy[it].state = chapterStates.value[currentPage.value][it]
            }

            // mutableStateOf compares values by equality, so assigning the same list instance
            // again would not notify observers. Assigning an empty list first forces a change.
            chapters.value = emptyList()
            chapters.value = copy
        }
    }

    fun navigateToNextPage() {
        val copy = chapters.value
        // On page 2, 2 + 1 equals the three rows, so the flag for the next fragment is raised and
        // currentPage stays at 2.
        if (currentPage.value + 1 == chapterStates.value.size) {
            navigateToNextFragment.value = true
        } else {
            back.value = false
            currentPage.value++
            copy.indices.forEach {
                copy[it].state = chapterStates.value[currentPage.value][it]
            }

            chapters.value = emptyList()
            chapters.value = copy
        }
    }

    /**
     * Each setter clears the field's error by resetting it to VALID, so a warning disappears as
     * soon as the user edits that field.
     */
    fun onAddress(value: String) {
        this.street.value = value
        addressFieldValidationState.value = FieldValidationState.VALID
    }

    fun onBtwNumber(value: String) {
        this.vatNumber.value = value
        btwNumberValidationState.value = FieldValidationState.VALID
    }

    fun onCity(value: String) {
        this.city.value = value
        cityFieldValidationState.value = FieldValidationState.VALID
    }

    fun onEmail(value: String) {
        this.email.value = value
        emailFieldValidationState.value = FieldValidationState.VALID
    }

    fun onHouseNumber(value: String) {
        this.houseNumber.value = value
        houseNumberFieldValidationState.value = FieldValidationState.VALID
    }

    fun onKvkNumber(value: String) {
        this.kvkNumber.value = value
        kvkNumberValidationState.value = FieldValidationState.VALID
    }

    fun onOrganisationName(value: String) {
        this.organisation.value = value
        organisationFieldValidationState.value = FieldValidationState.VALID
    }

    fun onZipCode(value: String) {
        this.zipCode.value = value
        zipCodeFieldValidationState.value = FieldValidationState.VALID
    }

    val navigateToPreviousFragment = mutableStateOf(false)
    val navigateToNextFragment = mutableStateOf(false)

    /**
     * This init runs after the properties declared above it, so chapters and isDutchBillableBranch
     * are already initialised. Activating the first chapter matches row 0 of chapterStates.
     */
    init {
        chapters.value.first().state = ChapterState.ACTIVE
        runAsync {
            isDutchBillableBranch.value = branchRepository.getBillableBranchId(fusedLocationProviderClient) == NETHERLANDS_BILLABLE_BRANCH
        }
    }

    /**
     * The email state is recomputed on every call from ValidationUtil. The page advances only when
     * the organisation is non-empty and that result is VALID.
     */
    fun validateOrganisation() {
        if (organisation.value.isEmpty()) {
            organisationFieldValidationState.value = FieldValidationState.EMPTY
        }

        emailFieldValidationState.value = ValidationUtil.isValidEmail(email.value)

        if (organisation.value.isNotEmpty() &&
            emailFieldValidationState.value == FieldValidationState.VALID
        ) {
            navigateToNextPage()
        }
    }

    fun navigateToPreviousFragment() {
        navigateToPreviousFragment.value = true
    }

    /**
     * Ends the wizard directly through the next-fragment flag without changing currentPage or the
     * chapters.
     */
    fun onPaymentMethodAdded() {
        navigateToNextFragment.value = true
    }

    /**
     * Outside the Dutch billable branch, only the empty-field check applies. For the Dutch branch,
     * an empty KvK number is marked EMPTY and stops here. A filled number proceeds to
     * checkEmptyFields only when kvkNumberExists returns true; otherwise no state changes.
     */
    fun validateOrganisationDetails() {
        runAsync {
            if (!isDutchBillableBranch.value) {
                checkEmptyFields()
                return@runAsync
            }

            if (kvkNumber.value.isEmpty()) {
                kvkNumberValidationState.value = FieldValidationState.EMPTY
                return@runAsync
            }

            if (businessAccountRepository.kvkNumberExists(kvkNumber.value)) {
                checkEmptyFields()
            }
        }
    }
}
