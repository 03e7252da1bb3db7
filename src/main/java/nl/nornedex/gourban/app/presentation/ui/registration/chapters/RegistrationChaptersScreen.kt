package nl.nornedex.gourban.app.presentation.ui.registration.chapters

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.BackHandler
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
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
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.payment.RegistrationPaymentViewModel
import nl.nornedex.gourban.app.presentation.ui.tutorial.TutorialFlow
import nl.nornedex.gourban.app.utils.context.getActivity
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

    // Resolved once per composition; the activity lookups and intents below all start from this
    // context.
    val context = LocalContext.current

    // Read on every recomposition, so the back handler and the navigation checks below always use
    // the latest page index.
    val currentPage by viewModel.currentPage
    val navigateToPreviousFragment by viewModel.navigateToPreviousFragment
    val registrationCompletedState by viewModel.registrationCompleted

    val dialogAddPaymentSourceFailed = viewModel.dialogAddPaymentSourceFailed
    val dialogFailedBalanceTopUp = viewModel.dialogFailedBalanceTopUp
    val dialogEmailAlreadyInUse = viewModel.dialogEmailAlreadyInUse
    val dialogHelp = viewModel.dialogHelp

    // Registered during composition so the launcher outlives configuration changes; only a
    // RESULT_OK return counts as a finished onboarding, and cancelling leaves the user on this
    // screen.
    val onboardingLauncher =
            rememberLauncherForActivityResult(
                    contract = ActivityResultContracts.StartActivityForResult(),
                    onResult = { result ->
                        if (result.resultCode == Activity.RESULT_OK) {
                            viewModel.onOnboardingFinished()
                        }
                    },
            )

    // Checked on every recomposition, so navigateUp runs each time the flag is still true; the
    // view model has to reset it to avoid repeated pops.
    if (navigateToPreviousFragment) navController.navigateUp()
    // Same re-trigger rule: while registrationCompleted stays true, every recomposition asks for
    // onboarding again.
    if (registrationCompletedState) viewModel.showOnboarding()

    // collect suspends and never returns on its own, so anything after the first collect call only
    // runs once that flow completes; the ordering of these three blocks matters.
    viewModel.navigateToMap.collect {
        val activity = context.getActivity()
        activity?.finish()
    }

    viewModel.showOnboarding.collect {
        context.showTutorialFlow(TutorialFlow.ONBOARDING, onboardingLauncher)
    }

    // The current activity is finished before login starts, so going back from login does not
    // return to registration.
    viewModel.redirectToLoginEvent.collect {
        val activity = context.getActivity()
        activity?.finish()

        val intent = Intent(context, AuthenticationActivity::class.java)
        // The login screen reads its flow from this extra key, so the key must match what
        // AuthenticationActivity expects.
        intent.putExtra("authentication_flow_intent_id", AuthenticationFlow.LOGIN)
        context.startActivity(intent)

        // Looked up again after startActivity so the slide-in animation applies to the transition
        // that just began.
        val activity2 = context.getActivity()
        activity2?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold)
    }

    // Swallows the system back press on pages without a back button instead of leaving the screen.
    BackHandler {
        // Only go to previous screen if screen actually can go back
        if (viewModel.pages.value[currentPage].hasBackButton) {
            viewModel.navigateBack()
        }
    }

    // All dialogs are composed together; each one decides from its own state flag whether it is
    // shown.
    ActionDialogScreen(
            screenContent = {
                RegistrationChaptersScreenContent(
                        fragment = fragment,
                        navController = navController,
                        viewModel = viewModel,
                        paymentViewModel = paymentViewModel
                )
            },
            actionDialogs =
                    listOf(
                            {
                                // Retry and dismiss both go to the chapters view model, which owns
                                // the payment-source failure state.
                                AddPaymentSourceFailedActionDialog(
                                        dialogShown = dialogAddPaymentSourceFailed.value,
                                        onDismissed =
                                                viewModel::addPaymentSourceFailedDismiss,
                                        onSubmitted = viewModel::addPaymentSourceFailedRetry
                                )

                                FailedBalanceTopUpDialog(
                                        dialogShown = dialogFailedBalanceTopUp.value,
                                        onDismissed =
                                                viewModel::failedBalanceTopUpDismiss,
                                        onSubmitted = viewModel::failedBalanceTopUpRetry
                                )

                                // Choosing login finishes registration first, the same way
                                // redirectToLoginEvent does, but with no slide animation.
                                EmailAlreadyInUseErrorDialog(
                                        dialogShown = dialogEmailAlreadyInUse.value,
                                        onDismissed =
                                                viewModel::emailAlreadyInUseDismiss,
                                        onRetry = viewModel::emailAlreadyInUseRetry,
                                        onLogin = {
                                            context.getActivity()?.finish()

                                            val intent = Intent(context, AuthenticationActivity::class.java)
                                            intent.putExtra("authentication_flow_intent_id", AuthenticationFlow.LOGIN)
                                            context.startActivity(intent)
                                        }
                                )

                                HelpPopUpCard(
                                        onDismissed = { viewModel.toggleDialogHelp(false) },
                                        onAction = {
                                            launchCustomTab(
                                                            context = context,
                                                            url = context.getString(R.string.url_faq)
                                                    )
                                                    .also {
                                                        // launchCustomTab returns false when no tab or
                                                        // browser could open the FAQ, and the user then gets
                                                        // a toast instead.
                                                        if (!it) {
                                                            Toast.makeText(
                                                                            context,
                                                                            R.string.error_open_faq,
                                                                            Toast.LENGTH_LONG
                                                                    )
                                                                    .show()
                                                        }
                                                    }
                                        },
                                        onOther = {
                                            launchEmail(
                                                            context = context,
                                                            recipient =
                                                                    context.getString(
                                                                            R.string.contact_email
                                                                    ),
                                                            subject =
                                                                    context.getString(
                                                                            R.string
                                                                                    .help_contact_useremail_subject
                                                                    ),
                                                            message =
                                                                    context.getString(
                                                                            R.string.error_unknown
                                                                    ),
                                                            errorMessage =
                                                                    context.getString(
                                                                            R.string
                                                                                    .help_contact_useremail_error
                                                                    )
                                                    )
                                                    .also {
                                                        // A false result means no email app handled the
                                                        // request.
                                                        if (!it) {
                                                            Toast.makeText(
                                                                            context,
                                                                            R.string.error_open_email,
                                                                            Toast.LENGTH_LONG
                                                                    )
                                                                    .show()
                                                        }
                                                    }
                                        },
                                        isVisible = dialogHelp.value,
                                        modifier =
                                                Modifier.navigationBarsPadding(),
                                )
                            }
                    )
    )

    // Errors from both view models are shown, because the payment page reports through its own
    // view model.
    ShowBaseViewModelErrorDialog(viewModel)

    ShowBaseViewModelErrorDialog(paymentViewModel)
}

/**
 * Holds the chapter bar and every registration page; the visible page follows currentPage.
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
    // Same rule as above: while back stays true, every recomposition pops the back stack again.
    val navigateBack by viewModel.back
    // remember keeps the state object itself, and reading .value below still recomposes when the
    // chapters change.
    val chaptersState = remember { viewModel.chapters }
    val chaptersLoading = viewModel.isLoading

    val context = LocalContext.current

    val currentPageIndex by viewModel.currentPage
    val isTurkeyAsBillableBranch by viewModel.isTurkeyAsBillableBranch

    ChapterNavigationBarScreen(
            navigationTitle = R.string.registration_title,
            navigationBackCallback = {
                viewModel.navigateBack()
            }.takeIf { viewModel.pages.value[currentPageIndex].hasBackButton },
            navigationCloseCallback = {
                context.getActivity()?.finish()
            },
            chapterSummaries = chaptersState.value,
            backgroundColor = Neutral10,
            isLoading = chaptersLoading.value
    ) {
        if (navigateBack) {
            navController.navigateUp()
        }

        // requireContext throws when the fragment is detached, so this screen may only be composed
        // while it is attached.
        val fragmentContext = fragment.requireContext()

        // Every page is composed; only the one matching the current index is visible
        RegistrationAccountScreen(
                isVisible = currentPageIndex == 0,
                navigateNext = { viewModel.navigateNext() },
                dataType = viewModel.registrationData.value.getType(),
                onRegistrationDataChanged = {
                    viewModel.updateRegistrationData(it)
                },
                navigateBack = { viewModel.navigateBack() },
        )
        // Page index 1. When an error popup is dismissed, the picked files are cleared so the next
        // try starts empty.
        RegistrationDriversLicenseScreen(
                isVisible = currentPageIndex == 1,
                navigateNext = { viewModel.navigateNext() },
                onRegistrationDataChanged = {
                    viewModel.updateRegistrationData(it)
                },
                registrationData = viewModel.registrationData.value,
                registrationDataChapters = viewModel.getRegistrationDataChapters(),
                onPopUpDismissRequest = {
                    if (it == PopupType.ERROR_POPUP) {
                        driversLicenseViewModel.clearSelectedFiles()
                    }
                }
        )
        RegistrationInfoScreen(
                isVisible = currentPageIndex == 2,
                navigateNext = { viewModel.navigateNext() },
                dataType = viewModel.registrationData.value.getType(),
                onRegistrationDataChanged = {
                    viewModel.updateRegistrationData(it)
                }
        )
        // Page index 3 uses the shared payment view model, so its errors reach the dialog above.
        RegistrationPaymentScreen(
                isVisible = currentPageIndex == 3,
                navigateNext = { viewModel.navigateNext() },
                dataType = viewModel.registrationData.value.getType(),
                onRegistrationDataChanged = {
                    viewModel.updateRegistrationData(it)
                },
                viewModel = paymentViewModel
        )
        // Page index 4; isTurkeyAsBillableBranch is passed along so this page can change its
        // options.
        RegistrationVehicleTypeScreen(
                isVisible = currentPageIndex == 4,
                navigateNext = { viewModel.navigateNext() },
                dataType = viewModel.registrationData.value.getType(),
                isTurkeyAsBillableBranch = isTurkeyAsBillableBranch,
                onRegistrationDataChanged = {
                    viewModel.updateRegistrationData(it)
                }
        )
        // Gets no isVisible flag, so it is composed whatever the current page index is.
        ParkingRegistrationBottomCard(
                openFaq = viewModel::toggleDialogHelp
        )
        // Indices 5 and 6 both show the completion screen; the map part appears only on 5.
        RegistrationCompleteScreen(
                isVisibleMap = currentPageIndex == 5,
                isVisible = currentPageIndex == 5 || currentPageIndex == 6,
                navigateToPage = viewModel::navigateToPage,
                dataType = viewModel.registrationData.value.getType(),
                openFaq = {
                    launchCustomTab(
                            context = fragmentContext,
                            url = fragmentContext.getString(R.string.url_faq)
                    ).also {
                        // A toast takes the place of the FAQ when no custom tab could be opened.
                        if (!it) {
                            Toast.makeText(
                                            fragmentContext,
                                            R.string.error_open_faq,
                                            Toast.LENGTH_LONG
                                    )
                                    .show()
                        }
                    }
                },
                openEmailAction = {
                    launchEmail(
                            context = fragmentContext,
                            recipient = fragmentContext.getString(R.string.contact_email),
                            subject =
                                    fragmentContext.getString(R.string.error_format_user_id, ""),
                            message = fragmentContext.getString(R.string.error_unknown),
                            errorMessage = fragmentContext.getString(R.string.error_format_user_id)
                    ).also {
                        // Same fallback when no email client accepted the intent.
                        if (!it) {
                            Toast.makeText(
                                            fragmentContext,
                                            R.string.error_open_email,
                                            Toast.LENGTH_LONG
                                    )
                                    .show()
                        }
                    }
                }
        )
    }
}
