/*
 * Renders the user menu in Compose as a scrolling white column: a close button that finishes the
 * hosting activity, then either a loading animation or the menu content, depending on the view
 * model's loading flag. The content reads the user, business account state, business request,
 * packages and business-wallet flag from the view model. It shows the first name, an optional
 * driver's license error block, three statistic cards and a referral card, followed by menu rows
 * that navigate through the generated fragment directions. The business row's badge comes from a
 * prioritised check of the wallet flag and account state. Its click is routed by
 * navigateToBusinessFlow according to the account state at the moment of the click.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.usermenu

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.businessaccount.BusinessAccountState
import nl.nornedex.gourban.app.domain.model.user.User
import nl.nornedex.gourban.app.presentation.components.animation.LoadingAnimation
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.components.card.StatIndicatorCard
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.row.MenuRow
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen
import nl.nornedex.gourban.app.presentation.theme.neutral40
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.theme.zonesNoParking
import nl.nornedex.gourban.app.presentation.ui.menu.usermenu.components.DriversLicenseMenuError
import nl.nornedex.gourban.app.presentation.ui.menu.usermenu.components.UserMenuCard
import nl.nornedex.gourban.app.utils.context.getActivity
import nl.nornedex.gourban.app.utils.context.startZendeskChat
import nl.nornedex.gourban.app.utils.formatPrice
import nl.nornedex.gourban.app.utils.roundOffDecimal
import nl.nornedex.gourban.app.utils.share.shareCode

/**
 * Threshold for the wallet badge colour: a first balance of 3.0 or more is shown green, while
 * anything lower, or a missing balance, uses the no-parking colour.
 */
const val LOW_CREDITS_VALUE = 3.0

@Composable
fun UserMenuScreen(
    viewModel: UserMenuViewModel,
    navController: NavController
) {
    val context = LocalContext.current
    // Remembered so the scroll position survives recomposition; it drives verticalScroll on the
    // outer column, which holds both the loading and the content branches.
    val state: ScrollState = rememberScrollState()
    val isLoading = viewModel.isLoading

    // The view model's error dialog is emitted whether or not the screen is loading.
    ShowBaseViewModelErrorDialog(viewModel = viewModel)

    Column(
        modifier = Modifier
            .verticalScroll(state)
            .fillMaxSize()
            .background(color = Color.White)
            .padding(vertical = 24.dp),
    ) {
        // The safe call means the tap does nothing when getActivity returns null for this context.
        CustomButton.TertiaryIconRoundMedium(
            onClick = { context.getActivity()?.finish() },
            icon = R.drawable.ic_close,
            modifier = Modifier.padding(horizontal = 24.dp)
        )
        // While the flag is true, the whole menu is replaced by a centred animation under the
        // close button.
        if (isLoading.value) {
            // weight(1f) gives the box the column's remaining space, so the animation is centred
            // in it rather than at the top.
            Box(
                contentAlignment = Alignment.Center, modifier = Modifier.Companion
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                LoadingAnimation.PrimaryBig(modifier = Modifier)
            }
        } else {
            // UserMenuContent emits its own column plus loose spacers and rows, which all land
            // directly in this outer column and scroll with it.
            UserMenuContent(viewModel, navController)
        }
    }
}

@Composable
private fun UserMenuContent(viewModel: UserMenuViewModel, navController: NavController) {
    val context = LocalContext.current
    val user = viewModel.user
    val businessAccountState = viewModel.businessAccountState
    val businessRequest = viewModel.businessRequest
    // collectAsState subscribes to the flow, so the business badge recomposes whenever the
    // business-wallet flag changes.
    val isDrivingOnBusinessWallet = viewModel.drivingOnBusinessWallet.collectAsState()

    // Only the first balance is used. It is null when no user is loaded or the balance list is
    // empty, and the wallet badge colour then falls back to the no-parking colour.
    val balance = user.readUserState()?.balances?.firstOrNull()
    // The packages list only decides whether the wallet row shows a balance badge at all.
    val otherVehicles = viewModel.packages

    Column(
        modifier = Modifier
            .Companion
            .fillMaxWidth()
            .padding(start = 24.dp, top = 16.dp, end = 24.dp),
    ) {
        // An unloaded user shows an empty title rather than nothing, keeping the layout stable.
        Text(
            text = user.value?.firstName ?: "",
            style = typography.h1,
        )
        Spacer(modifier = Modifier.Companion.height(4.dp))
        // Comparing with true treats a null user or a null flag as no licence error, so the block
        // is skipped.
        if (user.value?.hasDriversLicenseError == true) {
            Spacer(modifier = Modifier.height(24.dp))
            DriversLicenseMenuError(
                license = user.readUserState()?.licenseVerificationState,
                onStartChatClicked = { context.startZendeskChat() },
                onStartVerificationClicked = {
                    navController.navigate(
                        UserMenuFragmentDirections
                            .actionUserMenuFragmentToVehicleCategoryRequirementOverviewFragment()
                    )
                }
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // Both helpers accept a null user and fall back to defaults instead of hiding the cards.
        showStatistics(user.value)
        Spacer(modifier = Modifier.height(16.dp))
        showReferralCard(user.value)
    }
    Spacer(modifier = Modifier.Companion.height(16.dp))
    MenuRow(
        title = stringResource(R.string.menu_item_account),
        icon = R.drawable.ic_user,
        onClick = {
            navController.navigate(
                UserMenuFragmentDirections.actionUserMenuFragmentToAccountMenuFragment()
            )
        }
    )
    // Badge colour example: totalValue 5.0 passes the null check and 5.0 >= 3.0, giving green; 2.5
    // or a null balance gives the no-parking colour. After the null check, balance.totalValue is
    // smart-cast for the comparison.
    MenuRow(
        title = stringResource(R.string.menu_item_wallet),
        icon = R.drawable.ic_wallet,
        badge = if (otherVehicles.value.isNotEmpty()) {
            val amount = balance?.totalValue
            val currency = balance?.currency
            // Amount and currency may both be null here; the formatted result is inserted into the
            // wallet balance string.
            val formattedBalance = amount.formatPrice(currency)

            stringResource(R.string.menu_item_wallet_balance, formattedBalance)
        } else null,
        badgeColor = if (balance?.totalValue != null && balance.totalValue >= LOW_CREDITS_VALUE)
            norneDexGreen else zonesNoParking,
        onClick = {
            navController.navigate(
                UserMenuFragmentDirections.actionUserMenuFragmentToWalletOverviewFragment()
            )
        },
    )
    // The voucher screen opens only when a user is loaded; with a null user the tap is ignored.
    MenuRow(
        title = stringResource(R.string.menu_item_vouchers),
        icon = R.drawable.ic_discount_dark,
        onClick = {
            if (user.readUserState() != null)
                navController.navigate(
                    UserMenuFragmentDirections.actionUserMenuFragmentToVoucherFragment()
                )
        }
    )
    MenuRow(
        title = stringResource(R.string.menu_item_history),
        icon = R.drawable.ic_history,
        onClick = {
            navController.navigate(
                UserMenuFragmentDirections.actionUserMenuFragmentToRentalHistoryFragment()
            )
        }
    )

    val labelResId: Int
    val labelColor: Color
    // Branch order sets priority: the business-wallet flag wins over any account state, so the
    // flag being true with REQUEST_REJECTED still shows the green active label. MANAGED, JOINED
    // and NONE without the flag all fall through to the inactive label.
    when {
        isDrivingOnBusinessWallet.value -> {
            labelResId = R.string.menu_item_business_active
            labelColor = norneDexGreen
        }
        // Same value as businessAccountState.value, read through the extension reader.
        businessAccountState.readBusinessAccountState() == BusinessAccountState.REQUEST_ACTIVE -> {
            labelResId = R.string.menu_item_business_pending
            labelColor = neutral40
        }
        businessAccountState.value == BusinessAccountState.REQUEST_REJECTED -> {
            labelResId = R.string.menu_item_business_rejected
            labelColor = zonesNoParking
        }
        else -> {
            labelResId = R.string.menu_item_business_inactive
            labelColor = neutral40
        }
    }
    // The lambda reads businessRequest and businessAccountState when tapped, so navigation uses
    // the current values rather than those from composition.
    MenuRow(
        title = stringResource(R.string.menu_item_business),
        icon = R.drawable.ic_business_bag,
        badge = stringResource(labelResId),
        badgeColor = labelColor,
        onClick = {
            navigateToBusinessFlow(
                request = businessRequest.value,
                accountState = businessAccountState.value,
                navController = navController
            )
        },
    )
    MenuRow(
        title = stringResource(R.string.menu_item_insurance),
        icon = R.drawable.ic_insurance,
        onClick = {
            navController.navigate(
                UserMenuFragmentDirections.actionUserMenuFragmentToInsuranceDetailsFragment()
            )
        }
    )
    MenuRow(
        title = stringResource(R.string.menu_item_help),
        icon = R.drawable.ic_help,
        onClick = {
            navController.navigate(
                UserMenuFragmentDirections.actionUserMenuFragmentToSupportMenuFragment()
            )
        }
    )
}

@Composable
private fun showStatistics(user: User?) =
    Row(
        verticalAlignment = Alignment.Companion.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier.Companion.fillMaxWidth()
    ) {
        // div(1000) turns the grams value into kilograms before rounding; a null user or value
        // passes null on to roundOffDecimal.
        StatIndicatorCard(
            text = stringResource(
                R.string.menu_statistic_co2,
                "${(user?.co2SavedInG?.div(1000)).roundOffDecimal()} ${stringResource(R.string.value_kg)}"
            ),
            icon = R.drawable.ic_cloud,
            modifier = Modifier.Companion.weight(1f)
        )
        Spacer(modifier = Modifier.width(8.dp))
        // Kilometres are rounded by the same helper and also receive null when no user is loaded.
        StatIndicatorCard(
            text = stringResource(
                R.string.menu_statistic_km,
                user?.ridesKilometers.roundOffDecimal()
            ),
            icon = R.drawable.ic_location_pin,
            modifier = Modifier.Companion.weight(1f)
        )
        Spacer(modifier = Modifier.width(8.dp))
        // The ride count defaults to 0 when no user is loaded.
        StatIndicatorCard(
            text = stringResource(R.string.menu_statistic_rides, user?.rides ?: 0),
            icon = R.drawable.ic_marker_indicator_scooter,
            modifier = Modifier.Companion.weight(1f)
        )
    }

@Composable
private fun showReferralCard(user: User?) {
    val context = LocalContext.current
    // Built during composition and captured by the click lambda, so sharing uses the referral code
    // shown on the card, or an empty code when none is set.
    val message = stringResource(
        R.string.invite_friends_your_code_share_message,
        user?.referralCode ?: "",
    )
    // The trailing empty lambda supplies no extra content to the card.
    UserMenuCard(
        title = stringResource(R.string.menu_referral_title),
        subtitle = stringResource(
            id = R.string.menu_referral_subtitle,
            user?.referralCode ?: ""
        ),
        icon = R.drawable.ic_user_group,
        onClick = {
            context.shareCode(message)
        }
    ) { }
}

/**
 * Maps the account state to its destination screen. NONE and REQUEST_REJECTED share the options
 * screen, which receives the state and the request, with a null request turned into an empty
 * string. Pending, managed and joined states each open their own screen without arguments.
 */
private fun navigateToBusinessFlow(
    request: String?,
    accountState: BusinessAccountState,
    navController: NavController
) {
    when (accountState) {
        BusinessAccountState.NONE,
        BusinessAccountState.REQUEST_REJECTED -> navController.navigate(
            UserMenuFragmentDirections.actionUserMenuFragmentToBusinessAccountOptionsFragment(
                accountState, request.orEmpty()
            )
        )
        BusinessAccountState.REQUEST_ACTIVE -> navController.navigate(
            UserMenuFragmentDirections.actionUserMenuFragmentToBusinessAccountRequestActiveFragment()
        )
        BusinessAccountState.MANAGED -> navController.navigate(
            UserMenuFragmentDirections.actionUserMenuFragmentToBusinessAccountOwnerFragment()
        )
        BusinessAccountState.JOINED -> navController.navigate(
            UserMenuFragmentDirections.actionUserMenuFragmentToBusinessAccountsMemberFragment()
        )
    }
}

/**
 * Returns the held user unchanged; a null means no user is loaded.
 */
private fun MutableState<User?>.readUserState(): User? = this.value

/**
 * Returns the held business account state; unlike the user reader, this state type is non-null.
 */
private fun MutableState<BusinessAccountState>.readBusinessAccountState(): BusinessAccountState =
    this.value
