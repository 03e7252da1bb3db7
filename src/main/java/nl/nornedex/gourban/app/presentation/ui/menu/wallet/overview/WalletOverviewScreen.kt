/*
 * Renders the wallet overview screen. It shows a top bar with the user's balance and buttons for
 * adding funds and viewing transactions, then a scrollable list of ride pass and subscription
 * sections, with result and confirmation dialogs layered on top. WalletOverviewScreen reads
 * observable state holders from WalletOverviewViewModel during composition, so the UI recomposes
 * when the view model updates them. User clicks go either through navController to other fragments
 * or into helper action functions that receive the view model or the context. Each dialog takes
 * its visibility from its own state holder, and the voucher details popup is closed by writing to
 * the view model's state directly.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.overview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.user.User
import nl.nornedex.gourban.app.presentation.components.animation.BalanceTopUpAnimation
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.components.card.DetailedItemCard
import nl.nornedex.gourban.app.presentation.components.dialog.ActionDialogScreen
import nl.nornedex.gourban.app.presentation.components.dialog.actiondialogs.AddPaymentSourceFailedActionDialog
import nl.nornedex.gourban.app.presentation.components.dialog.actiondialogs.AddPaymentSourceSuccessActionDialog
import nl.nornedex.gourban.app.presentation.components.dialog.actiondialogs.FailedBalanceTopUpDialog
import nl.nornedex.gourban.app.presentation.components.divider.DividerWithSpacing
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.presentation.theme.norneDexOrange
import nl.nornedex.gourban.app.presentation.theme.norneDexRust
import nl.nornedex.gourban.app.presentation.theme.neutral90
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.overview.dialogs.AddSubscriptionSuccessDialog
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.overview.dialogs.CancelSubscriptionDialog
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.overview.dialogs.ReactivateSubscriptionDialog
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.overview.dialogs.SuccessfulBalanceTopUpDialog
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.overview.dialogs.SuccessfullyAddedRidePassDialog
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.overview.sections.WalletCard
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.overview.sections.WalletItem
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.overview.sections.ridepasses.WalletRidePasses
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.overview.sections.subscriptions.WalletSubscription

/**
 * Builds the scrollable body under the balance bar. The ride pass section is always shown, while
 * the subscription section appears only when the view model lists at least one available
 * subscription. Each section falls back to a promo card when the user has nothing active in it.
 */
@Composable
fun WalletOverviewContent(
    viewModel: WalletOverviewViewModel,
    navController: NavController
) {
    val activePass = viewModel.activeSubscription
    val availablePasses = viewModel.availableSubscriptions
    // rememberScrollState keeps the scroll position across recompositions, and verticalScroll on
    // the Column uses it, so the whole body scrolls as one unit.
    val scrollState = rememberScrollState()
    val activePasses = viewModel.activeRidePasses

    Column(
        modifier = Modifier
            .verticalScroll(scrollState)
            .fillMaxSize(),
    ) {
        WalletItem(
            titleResId = R.string.wallet_section_ride_pass_title,
            adjacentToTitle = {
                // Aligned through the enclosing column's scope
                Row(
                    modifier = Modifier.align(Alignment.End)
                ) {
                    WalletHistoryButton {
                        navController.navigate(WalletOverviewFragmentDirections.actionWalletOverviewFragmentToRidePassesHistoryFragment())
                    }

                    // The active ride passes button and its 8 dp gap are added only when there is
                    // at least one active ride pass. With none, the history button stands alone at
                    // the end of the row.
                    if (activePasses.value.isNotEmpty()) {
                        Spacer(
                            modifier = Modifier.width(8.dp)
                        )

                        ActiveRidePassesButton(navController)
                    }
                }
            },
        ) {
            // An empty list shows the promo card, which leads to ridePassPromoAction. Otherwise
            // WalletRidePasses renders the passes themselves and also receives the view model.
            if (activePasses.value.isEmpty()) {
                WalletCard(
                    logoResId = R.drawable.ic_ride_pass,
                    titleResId = R.string.wallet_section_ride_pass_promo_title,
                    subtitleResId = R.string.wallet_section_ride_pass_promo_subtitle,
                    borderColor = norneDexOrange,
                    onClick = { ridePassPromoAction(navController) }
                )
            } else {
                WalletRidePasses(viewModel, activePasses.value)
            }
        }

        // With no available subscriptions, the divider and the whole subscription section,
        // including its history button, are skipped, even if activeSubscription holds a value.
        if (availablePasses.value.isNotEmpty()) {
            DividerWithSpacing()

            WalletItem(
                titleResId = R.string.wallet_section_subscription_title,
                adjacentToTitle = {
                    WalletHistoryButton {
                        navController.navigate(WalletOverviewFragmentDirections.actionWalletOverviewFragmentToSubscriptionsHistoryFragment())
                    }
                }
            ) {
                // When a subscription is active, its card sends cancel and reactivate clicks to
                // helpers that take the view model. WalletOverviewScreen draws the matching
                // confirmation dialogs.
                activePass.value?.let {
                    WalletSubscription(
                        subscription = it,
                        onClickCancelSubscription = { cancelSubscriptionAction(viewModel) },
                        onClickReactivateSubscription = { reactivateSubscriptionAction(viewModel) }
                    )
                }

                // This tests the same value as the let above, so exactly one of the subscription
                // card or the promo card is shown.
                if (activePass.value == null) {
                    WalletCard(
                        logoResId = R.drawable.ic_subscription,
                        titleResId = R.string.wallet_section_subscription_promo_title,
                        subtitleResId = R.string.wallet_section_subscription_promo_subtitle,
                        borderColor = norneDexRust,
                        onClick = { subscriptionPromoAction(navController) }
                    )
                }
            }
        }
    }
}

/**
 * This is the top-level wallet screen. It shows the shared view model error dialog, then gives
 * ActionDialogScreen the main content and a single lambda that composes every wallet dialog. The
 * main content is the navigation bar with a back arrow, the balance bar and WalletOverviewContent.
 * isLoading is passed on to NavigationBarScreen.
 */
@Composable
fun WalletOverviewScreen(
    viewModel: WalletOverviewViewModel,
    navController: NavController
) {
    val context = LocalContext.current

    val isLoading = viewModel.isLoading

    val displaySuccessfulBalanceTopUp = viewModel.dialogSuccessfulBalanceTopUp
    val displaySuccessfullyAddedRidePass = viewModel.dialogSuccessfullyAddedRidePass
    val displayFailedBalanceTopUp = viewModel.dialogFailedBalanceTopUp
    val displayAddPaymentSourceSuccess = viewModel.dialogAddPaymentSourceSuccess
    val displayAddPaymentSourceFailed = viewModel.dialogAddPaymentSourceFailed
    val displaySuccessfulAddSubscription = viewModel.dialogSuccessfulAddSubscription
    val displayReactivateSubscription = viewModel.dialogReactivateSubscription
    val displayCancelSubscription = viewModel.dialogCancelSubscription

    val packages = viewModel.packages
    val user = viewModel.user
    // Despite its name, this holds the active subscription. The cancel and reactivate dialogs
    // display it, and their dismiss helpers receive the holder itself.
    val activePasses = viewModel.activeSubscription

    val displayVoucherDetails = viewModel.showVoucherDetails
    val detailedVoucher = viewModel.detailedVoucher

    // The add funds action exists only when packages are loaded. For example, with an empty
    // package list this is null, so NavigationBarContent leaves out the add funds button and the
    // transactions button takes the full row width.
    val onPackagesAction: (() -> Unit)? = if (packages.value.isNotEmpty()) {
        {
            navController.navigate(WalletOverviewFragmentDirections.actionWalletOverviewFragmentToPackagesFragment())
        }
    } else {
        null
    }

    ShowBaseViewModelErrorDialog(
        viewModel = viewModel
    )

    ActionDialogScreen(
        content = {
            NavigationBarScreen(
                title = R.string.wallet_title,
                onClick = {
                    navigateBackAction(navController)
                },
                iconRes = R.drawable.ic_arrow_back,
                isLoading = isLoading.value,
            ) {
                Column {
                    NavigationBarContent(
                        user = user.value,
                        transactionsAction = { historyAction(navController) },
                        packagesAction = onPackagesAction,
                        isVisible = true
                    )
                    WalletOverviewContent(
                        viewModel = viewModel,
                        navController = navController
                    )
                }
            }
        },
        dialogs = listOf(
            {
                // Visibility follows the nullable balance string: null hides the dialog, and the
                // fallback is passed only while it is hidden. Closing calls topUpAction with the
                // view model, while the positive button calls topUpSuccessAction with the context.
                SuccessfulBalanceTopUpDialog(
                    balance = displaySuccessfulBalanceTopUp.value ?: "",
                    isVisible = displaySuccessfulBalanceTopUp.value != null,
                    onClose = { topUpAction(viewModel) },
                    onButtonPositive = { topUpSuccessAction(context) }
                )

                FailedBalanceTopUpDialog(
                    show = displayFailedBalanceTopUp.value,
                    onButtonPositive = { failedTopUpRetryAction(viewModel) },
                    onClose = { failedTopUpCancelAction(viewModel) }
                )

                AddPaymentSourceFailedActionDialog(
                    show = displayAddPaymentSourceFailed.value,
                    onButtonPositive = { addPaymentSourceRetryAction(viewModel) },
                    onClose = { addPaymentSourceFailedAction(viewModel) }
                )

                AddPaymentSourceSuccessActionDialog(
                    show = displayAddPaymentSourceSuccess.value,
                    onButtonPositive = { addPaymentSourceSuccessAction(viewModel) },
                    onClose = { addPaymentSourceSuccessDismissAction(viewModel) }
                )

                // The dialog is visible while the subscription details are non-null, and the same
                // value is passed in as its content.
                AddSubscriptionSuccessDialog(
                    subscriptionDetails = displaySuccessfulAddSubscription.value,
                    isVisible = displaySuccessfulAddSubscription.value != null,
                    onButtonPositive = { addSubscriptionSuccessAction(viewModel) },
                    onClose = { addSubscriptionSuccessDismissAction(viewModel) }
                )

                // Both subscription dialogs take their visibility from their own boolean flags and
                // display the active subscription, which may be null.
                CancelSubscriptionDialog(
                    subscription = activePasses.value,
                    isVisible = displayCancelSubscription.value,
                    onButtonPositive = { cancelConfirmAction(viewModel) },
                    onClose = { cancelDismissAction(activePasses, viewModel) }
                )

                ReactivateSubscriptionDialog(
                    subscription = activePasses.value,
                    isVisible = displayReactivateSubscription.value,
                    onButtonPositive = { reactivateConfirmAction(viewModel) },
                    onClose = { reactivateDismissAction(activePasses, viewModel) }
                )

                // The close and positive buttons call two different ridePassAddedAction overloads:
                // one takes the view model, the other takes the context.
                SuccessfullyAddedRidePassDialog(
                    isVisible = displaySuccessfullyAddedRidePass.value,
                    onClose = { ridePassAddedAction(viewModel) },
                    onButtonPositive = { ridePassAddedAction(context) }
                )

                // The voucher is read once, so the popup gets the value current at this
                // composition. Closing writes false straight into the view model's
                // showVoucherDetails holder, which the popup reads back as isPopupToShow.
                val voucher = detailedVoucher.value
                DetailedItemCard(
                    isPopupToShow = displayVoucherDetails.value,
                    voucher = voucher,
                    onClose = {
                        displayVoucherDetails.value = false
                    }
                )
            }
        )
    )
}

/**
 * A small primary button that opens the active ride passes through ridePassesAction. Its loading
 * state is fixed at false.
 */
@Composable
private fun ActiveRidePassesButton(
    navController: NavController
) {
    CustomButton.PrimarySmall(
        onClick = {
            ridePassesAction(navController)
        },
        text = stringResource(R.string.wallet_section_ride_pass_button_ride_passes),
        isLoading = false
    )
}

/**
 * Draws the balance and action bar, and draws nothing when isVisible is false; the screen always
 * passes true. The balance row appears only if the user is non-null and has at least one balance,
 * and it uses the first entry's totalValue. The spacers and buttons are drawn either way.
 */
@Composable
private fun NavigationBarContent(
    user: User?,
    transactionsAction: () -> Unit,
    packagesAction: (() -> Unit)? = null,
    isVisible: Boolean
) {
    if (isVisible) {
        val balance = user?.balances?.firstOrNull()
        Spacer(
            modifier = Modifier
                .height(8.dp)
        )

        balance?.let {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                Text(
                    text = stringResource(R.string.wallet_balance_title),
                    style = typography.h1.copy(
                        color = neutral90
                    )
                )

                Spacer(
                    modifier = Modifier
                        .width(4.dp)
                )

                // BalanceTopUpAnimation hands the value to display to the lambda, which shows it
                // with toString and no currency formatting.
                BalanceTopUpAnimation(
                    balance = balance.totalValue
                ) { animatedValue ->
                    Text(text = animatedValue.toString())
                }
            }
        }

        Spacer(
            modifier = Modifier
                .height(16.dp)
        )

        // Both buttons use weight 1f. With add funds present they split the width equally around
        // the 8 dp gap; without it the transactions button fills the row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
        ) {
            if (packagesAction != null) {
                CustomButton.PrimaryMedium(
                    onClick = packagesAction,
                    text = stringResource(R.string.wallet_balance_button_add_funds),
                    modifier = Modifier.weight(1f)
                )

                Spacer(
                    modifier = Modifier
                        .width(8.dp)
                )
            }

            CustomButton.SecondaryMedium(
                onClick = transactionsAction,
                text = stringResource(R.string.wallet_balance_button_transactions),
                modifier = Modifier.weight(1f)
            )
        }

        Spacer(
            modifier = Modifier
                .height(24.dp)
        )
    }
}

/**
 * An outlined small button with the history icon and title. Both the ride pass and subscription
 * sections use it to open their history fragments.
 */
@Composable
private fun WalletHistoryButton(
    onClick: () -> Unit
) {
    CustomButton.OutlinedStartIconTextSmall(
        onClick = onClick,
        text = stringResource(R.string.wallet_history_title),
        icon = R.drawable.ic_history
    )
}
