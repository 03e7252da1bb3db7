/*
 * Builds the voucher screen from state held in a VoucherViewModel: the composables read its state
 * holders and write user actions back into them instead of keeping their own copies. VoucherScreen
 * wraps the content in a navigation bar and a dialog host. VoucherScreenContent stacks the redeem
 * form above two tabs. AddVoucherCode edits the view model's code and starts redemption. The
 * success dialog and the detail card are driven only by boolean states on the view model, so any
 * code that changes those values opens or closes them.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.voucher

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.components.card.DetailedItemCard
import nl.nornedex.gourban.app.presentation.components.dialog.ActionDialogScreen
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.presentation.components.tablayout.PrimaryTabLayout
import nl.nornedex.gourban.app.presentation.components.tablayout.TabItem
import nl.nornedex.gourban.app.presentation.components.textfield.PrimaryTextField
import nl.nornedex.gourban.app.presentation.theme.Neutral10
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.menu.voucher.components.ReferFriends
import nl.nornedex.gourban.app.presentation.ui.menu.voucher.components.VoucherHistory
import nl.nornedex.gourban.app.presentation.ui.menu.voucher.dialog.VoucherCodeAddedDialog

/**
 * Voucher screen: lets the user redeem a voucher code and shows the referral and voucher history tabs
 */
@Composable
fun VoucherScreen(viewModel: VoucherViewModel, navController: NavController) {

    // The context is captured here because the dialog's onClose lambda runs outside composition,
    // where LocalContext cannot be read.
    val context = LocalContext.current
    val voucherAddedSuccessPopUp = viewModel.voucherAddedSuccessPopUpVisible
    val redeemedVoucher = viewModel.redeemedVoucher
    // Only this value is read through the by delegate, so reading it subscribes the screen to
    // changes. The other holders stay as state objects so the lambdas below can assign their
    // value.
    val detailedVoucher by viewModel.detailedVoucher
    val isDetailedVoucherVisible = viewModel.showVoucherDetails

    ActionDialogScreen(
        content = {
            NavigationBarScreen(
                title = R.string.vouchers_title,
                onClick = { navController.navigateUp() },
                R.drawable.ic_arrow_back,
                0.dp,
                Neutral10
            ) {
                VoucherScreenContent(
                    viewModel = viewModel
                )
            }
        },
        dialogs = listOf {

            // The description falls back to an empty string while no voucher has been redeemed.
            // The positive button only hides the dialog. Closing it triggers a back press when the
            // context is an Activity and does nothing otherwise.
            VoucherCodeAddedDialog(
                description = redeemedVoucher.value?.successMessageDescription(LocalContext.current)
                    ?: "",
                dialogVisible = voucherAddedSuccessPopUp.value,
                onButtonPositive = { voucherAddedSuccessPopUp.value = false },
                onClose = { (context as? Activity)?.onBackPressed() }
            )
        }
    )

    // The card is composed after the dialog host and outside it. Its visibility follows
    // showVoucherDetails, which closing sets back to false.
    DetailedItemCard(
        voucher = detailedVoucher,
        onClose = { isDetailedVoucherVisible.value = false },
        isPopupToShow = isDetailedVoucherVisible.value
    )
}

@Composable
fun VoucherScreenContent(viewModel: VoucherViewModel) {

    // This shows the error dialog for errors reported through the view model, ahead of the screen
    // content.
    ShowBaseViewModelErrorDialog(viewModel = viewModel)
    Column(
        verticalArrangement = Arrangement.Top
    ) {

        AddVoucherCode(viewModel = viewModel)
        // The tabs follow list order, so initialTab 0 opens the invite-friends tab and 1 opens the
        // history tab.
        PrimaryTabLayout(
            tabItems = listOf(
                TabItem(
                    headerTitle = stringResource(R.string.vouchers_button_invite_friends),
                    tabScreen = { ReferFriends(viewModel = viewModel) }),
                TabItem(
                    headerTitle = stringResource(R.string.vouchers_button_history),
                    tabScreen = { VoucherHistory(viewModel) })
            ),
            initialPage = viewModel.initialTab
        )
    }
}

@Composable
fun AddVoucherCode(viewModel: VoucherViewModel) {

    val voucherCode = viewModel.voucherCode
    val isLoadingForVoucherRedeem = viewModel.isLoadingForVoucherRedeem
    // The empty-code error lives only in this composition through remember, not in the view model.
    // Typing any character clears it, and only pressing redeem with an empty code sets it.
    val isVoucherCodeEmptyError = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp, top = 8.dp, end = 24.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.Top
    ) {

        //Header
        Text(
            text = stringResource(R.string.vouchers_add_header),
            style = typography.h1,
        )

        Spacer(modifier = Modifier.height(16.dp))

        //Input text field
        PrimaryTextField(
            value = voucherCode.value,
            hint = stringResource(R.string.vouchers_add_field_hint),
            onValueChange = { newValue ->
                isVoucherCodeEmptyError.value = false; voucherCode.value = newValue
            },
            isError = isVoucherCodeEmptyError.value,
            errorMessageRes = R.string.vouchers_add_field_error_empty,
        )

        Spacer(modifier = Modifier.height(16.dp))

        //Redeem button
        CustomButton.PrimaryMedium(
            onClick = {
                if (voucherCode.value.isEmpty()) {
                    // An empty code never reaches the view model; the text field shows the
                    // empty-field error instead.
                    isVoucherCodeEmptyError.value = true
                } else {
                    // The button's loading indicator follows isLoadingForVoucherRedeem, which this
                    // composable only reads.
                    viewModel.redeemVoucher()
                }
            },
            text = stringResource(R.string.vouchers_add_button_add),
            isLoading = isLoadingForVoucherRedeem.value
        )
    }
}
