/*
 * Runs the whole registration flow as one Compose screen whose pages and dialogs are driven by
 * RegistrationChaptersViewModel. RegistrationChaptersScreen reads the view model's state and
 * reacts to its one-shot flags and events. These can step back in the NavController, finish the
 * activity, start the onboarding tutorial or switch to the login activity. The screen then lays
 * the dialogs over the content. RegistrationChaptersScreenContent draws the chapter navigation bar
 * and composes every page, telling each one whether it is current by comparing the view model's
 * page index with that page's fixed position. User actions flow back as view model calls, and the
 * tutorial's result returns through an activity result launcher to onOnboardingFinished.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.BackHandler
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.dialog.ActionDialogScreen
import nl.nornedex.gourban.app.presentation.components.dialog.actiondialogs.AddPaymentSourceFailedActionDialog
import nl.nornedex.gourban.app.presentation.components.dialog.actiondialogs.EmailAlreadyInUseErrorDialog
import nl.nornedex.gourban.app.presentation.components.dialog.actiondialogs.FailedBalanceTopUpDialog
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.ChapterNavigationBarScreen
import nl.nornedex.gourban.app.presentation.theme.Neutral10
import nl.nornedex.gourban.app.presentation.ui.authentication.AuthenticationActivity
import nl.nornedex.gourban.app.presentation.ui.authentication.AuthenticationFlow
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.bottom.HelpPopUpCard
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.driverslicense.loading.RegistrationDriversLicenseLoadingViewModel
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.address.RegistrationAccountAddressPage
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.dateofbirth.RegistrationAccountDateOfBirthPage
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.email.RegistrationAccountEmailPage
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.name.RegistrationAccountFullNamePage
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.phonenumber.RegistrationAccountPhoneNumberPage
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.terms.RegistrationAccountTermsPage
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.turkishid.RegistrationAccountNationalityPage
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.turkishid.RegistrationAccountTurkishIdPage
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.driverslicense.carsharingsignup.RegistrationCarSharingSignUpPage
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.driverslicense.loading.RegistrationDriversLicenseLoadingPage
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.driverslicense.vehiclecategory.RegistrationVehicleCategoryPage
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.driverslicense.verification.RegistrationDriversLicenseVerificationPage
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.payment.RegistrationPaymentBanksPage
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.payment.RegistrationPaymentOptionsPage
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.payment.RegistrationPaymentSuccessfulPage
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.payment.RegistrationPaymentTopUpBalanceOptionsPage
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.payment.RegistrationPaymentWelcomePackagesPage
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.payment.RegistrationPaymentViewModel
import nl.nornedex.gourban.app.presentation.ui.tutorial.TutorialFlow
import nl.nornedex.gourban.app.utils.context.getActivity
import nl.nornedex.gourban.app.utils.context.openChromeIntent
import nl.nornedex.gourban.app.utils.context.startZendeskChat
import nl.nornedex.gourban.app.utils.context.showTutorialFlow
import org.koin.androidx.compose.getViewModel

/**
 * The Registration Chapters Screen was set up so that all the chapters are pages inside this screen
 */
@Composable
fun RegistrationChaptersScreen(
        fragment: RegistrationChaptersFragment,
        navController: NavController,
        viewModel: RegistrationChaptersViewModel,
        paymentViewModel: RegistrationPaymentViewModel
) {

    // The context is used to find the hosting activity, start intents and read string resources.
    val context = LocalContext.current

    // Delegating with by reads each State's value here, so this composable recomposes whenever the
    // page, the back flag or the completion flag changes.
    val currentPage by viewModel.currentPage
    val navigateToPreviousFragment by viewModel.navigateToPreviousFragment
    val registrationCompletedState by viewModel.registrationCompleted

    // These are kept as holders rather than delegated values and are read through .value inside
    // the dialog lambda, so each dialog reads its own flag where it is composed.
    val dialogAddPaymentSourceFailed = viewModel.dialogAddPaymentSourceFailed
    val dialogFailedBalanceTopUp = viewModel.dialogFailedBalanceTopUp
    val dialogEmailAlreadyInUse = viewModel.dialogEmailAlreadyInUse
    val dialogHelp = viewModel.dialogHelp

    // The launcher is registered with this composition and reused across recompositions, so the
    // tutorial started from the showOnboarding event reports back here.
    val onboardingLauncher =
            rememberLauncherForActivityResult(
                    contract = ActivityResultContracts.StartActivityForResult(),
                    onResult = { result ->
                        if (result.resultCode == Activity.RESULT_OK) {
                            // Only an OK result finishes onboarding; any other result code, such
                            // as a cancel, leaves the view model untouched.
                            viewModel.onOnboardingFinished()
                        }
                    },
            )

    // Checked on every recomposition, so the flag is reset before navigateUp to pop only once.
    if (navigateToPreviousFragment) {
        viewModel.navigateToPreviousFragment.value = false
        navController.navigateUp()
    }
    // Asks for onboarding once each time registrationCompleted turns true.
    LaunchedEffect(registrationCompletedState) { if (registrationCompletedState) viewModel.showOnboarding() }

    // Each collect below handles its events in an effect of this composition, while the screen is
    // started, so the screen composes on after it.
    viewModel.navigateToMap.collect {
        // The safe call skips finishing when no activity can be found from the context.
        val activity = context.getActivity()
        activity?.finish()
    }

    viewModel.showOnboarding.collect {
        // Starting the tutorial through onboardingLauncher is what routes its result to the
        // callback above.
        context.showTutorialFlow(TutorialFlow.ONBOARDING, onboardingLauncher)
    }

    viewModel.redirectToLoginEvent.collect {
        val activity = context.getActivity()
        // Finishing the registration activity before starting login takes it off the back stack,
        // so back from login does not return here.
        activity?.finish()

        val intent = Intent(context, AuthenticationActivity::class.java)
        // The login flow is passed to the authentication activity under this string key.
        intent.putExtra("authentication_flow_intent_id", AuthenticationFlow.LOGIN)
        context.startActivity(intent)

        // Called right after startActivity, this makes login slide in from the bottom while the
        // old screen holds still.
        context.getActivity()?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold)
    }

    // The handler consumes every system back press while this screen is composed, so on a page
    // without a back button the press does nothing at all rather than closing the activity.
    BackHandler {
        // Only go to previous screen if screen actually can go back
        if (viewModel.pages.value[currentPage].hasBackButton) {
            viewModel.navigateBack()
        }
    }

    // All four dialogs share one lambda in the list; each is always composed and shows or hides by
    // its own flag.
    ActionDialogScreen(
            content = {
                RegistrationChaptersScreenContent(
                        fragment = fragment,
                        navController = navController,
                        viewModel = viewModel,
                        paymentViewModel = paymentViewModel
                )
            },
            dialogs =
                    listOf(
                            {
                                // Both the close and the positive button only clear the flag.
                                AddPaymentSourceFailedActionDialog(
                                        show = dialogAddPaymentSourceFailed.value,
                                        onClose = viewModel::hideDialogAddPaymentSourceFailed,
                                        onButtonPositive = viewModel::hideDialogAddPaymentSourceFailed
                                )

                                // Just as above, dismissing in either way only hides the top-up
                                // failure dialog.
                                FailedBalanceTopUpDialog(
                                        show = dialogFailedBalanceTopUp.value,
                                        onClose = viewModel::hideDialogFailedBalanceTopUp,
                                        onButtonPositive = viewModel::hideDialogFailedBalanceTopUp
                                )

                                // Login clears the session first through the view model's
                                // redirect event.
                                EmailAlreadyInUseErrorDialog(
                                        show = dialogEmailAlreadyInUse.value,
                                        onClose = viewModel::hideDialogEmailAlreadyInUse,
                                        onButtonPositive = viewModel::redirectToLogin,
                                        onButtonNegative = {
                                            viewModel.hideDialogEmailAlreadyInUse()
                                            viewModel.showDialogHelp()
                                        }
                                )

                                // The help card is reached from the email dialog's negative
                                // button; FAQ opens the URL string resource in a Chrome intent,
                                // and chat starts a Zendesk chat.
                                HelpPopUpCard(
                                        onClose = viewModel::hideDialogHelp,
                                        faqOnClick = { context.openChromeIntent(context.getString(R.string.url_faq)) },
                                        chatOnClick = { context.startZendeskChat() },
                                        isVisible = dialogHelp.value,
                                        modifier =
                                                Modifier.navigationBarsPadding(),
                                )
                            }
                    )
    )

    // Errors from both view models surface on this one screen, since the payment pages share it.
    ShowBaseViewModelErrorDialog(viewModel)

    ShowBaseViewModelErrorDialog(paymentViewModel)
}

/**
 * When callers omit it, as RegistrationChaptersScreen does, the drivers license view model is
 * resolved by Koin's getViewModel.
 */
@Composable
private fun RegistrationChaptersScreenContent(
        fragment: RegistrationChaptersFragment,
        navController: NavController,
        viewModel: RegistrationChaptersViewModel,
        paymentViewModel: RegistrationPaymentViewModel,
        driversLicenseViewModel: RegistrationDriversLicenseLoadingViewModel =
                getViewModel()
) {
    // True after a step back, so pages slide in from the other side.
    val navigateBack by viewModel.back
    // remember keeps the same chapters holder across recompositions, and its value is read when
    // the navigation bar is built.
    val chaptersState = remember { viewModel.chapters }
    val chaptersLoading = viewModel.isLoading

    val context = LocalContext.current

    val currentPageIndex by viewModel.currentPage
    // This is read here so the content recomposes when the branch flag changes, though none of the
    // calls below takes it.
    val isTurkeyAsBillableBranch by viewModel.isTurkeyAsBillableBranch

    // Wrapping the back lambda in takeIf passes null when the current page has no back button. For
    // example, a page whose hasBackButton is false gets no back action from the bar, in line with
    // the BackHandler above.
    ChapterNavigationBarScreen(
            textRes = R.string.registration_title,
            onBackClick = {
                viewModel.navigateBack()
            }.takeIf { viewModel.pages.value[currentPageIndex].hasBackButton },
            onCloseClick = {
                context.getActivity()?.finish()
            },
            chapters = chaptersState.value,
            backgroundColor = Neutral10,
            isLoading = chaptersLoading.value
    ) {
        // The terms and date of birth pages both get the view model's fused location client.
        val fused = viewModel.fusedLocationProviderClient
        // Every page is composed; only the one matching the current index (the view model's page
        // order) is visible, and back only sets the slide direction.
        RegistrationAccountFullNamePage(viewModel, navigateBack, currentPageIndex == 0)
        // This page takes the visible flag before navigateBack, unlike its neighbours, and both
        // are passed by position, so their order here must match its signature.
        RegistrationAccountNationalityPage(viewModel, currentPageIndex == 1, navigateBack)
        RegistrationAccountTurkishIdPage(viewModel, navigateBack, currentPageIndex == 2)
        RegistrationAccountTermsPage(viewModel, navigateBack, currentPageIndex == 3, navController, fused)
        RegistrationAccountDateOfBirthPage(viewModel, navigateBack, currentPageIndex == 4, fused)
        RegistrationAccountPhoneNumberPage(viewModel, navigateBack, currentPageIndex == 5, fragment = fragment, navController = navController)
        RegistrationAccountEmailPage(viewModel, navigateBack, currentPageIndex == 6)
        RegistrationAccountAddressPage(viewModel, navigateBack, currentPageIndex == 7)
        // Pages 8 to 12 get both view models, so payment state and page navigation stay in step.
        RegistrationPaymentOptionsPage(viewModel, paymentViewModel, navigateBack, currentPageIndex == 8)
        RegistrationPaymentWelcomePackagesPage(viewModel, paymentViewModel, navigateBack, currentPageIndex == 9)
        RegistrationPaymentTopUpBalanceOptionsPage(viewModel, paymentViewModel, navigateBack, currentPageIndex == 10)
        // The banks page takes only the payment view model.
        RegistrationPaymentBanksPage(paymentViewModel, navigateBack, currentPageIndex == 11)
        RegistrationPaymentSuccessfulPage(viewModel, paymentViewModel, navigateBack, currentPageIndex == 12)
        RegistrationVehicleCategoryPage(viewModel, navigateBack, currentPageIndex == 13)
        RegistrationDriversLicenseVerificationPage(viewModel, navigateBack, currentPageIndex == 14)
        // The loading page also gets the drivers license view model resolved above.
        RegistrationDriversLicenseLoadingPage(viewModel, driversLicenseViewModel, navigateBack, currentPageIndex == 15)
        // Index 16 is the last page; a new page needs the next index here and the matching
        // position in the view model's page list.
        RegistrationCarSharingSignUpPage(viewModel, navigateBack, currentPageIndex == 16)
    }
}
