/*
 * Renders the screen for managing payment sources: a navigation bar with a back arrow wraps the
 * source list and a sliding bottom action card, while ActionDialogScreen layers the removal
 * confirmation dialog over that content. Every piece of state is read from
 * ManagePaymentSourcesViewModel's Compose states, so loading, selection, dialog visibility and
 * list changes all trigger recomposition here. User actions only call back into the view model and
 * never change local state. Selecting a source swaps the bottom card from the add button to the
 * set-default and remove actions.
 */
package nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.manage

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.paymentsource.PaymentSource
import nl.nornedex.gourban.app.domain.model.paymentsource.PaymentSourceType
import nl.nornedex.gourban.app.presentation.components.animation.SlideUpButtonCardAnimation
import nl.nornedex.gourban.app.presentation.components.dialog.ActionDialogScreen
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.presentation.theme.Typography
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.manage.components.PaymentSourceItem
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.manage.components.RemovePaymentSourceDialog

@Composable
fun ManagePaymentSourcesScreen(
    viewModel: ManagePaymentSourcesViewModel,
    navController: NavController
) {
    // Loading state is set during the loading of payment sources
    val loading by viewModel.isLoading
    // Drives both which list item is highlighted and which of the two bottom cards is shown.
    val selectedPaymentSource by viewModel.selectedPaymentSource
    val removeDialogShown by viewModel.showRemovePaymentSourceDialog

    // The first lambda is the main content; each entry in the list is a dialog composable that
    // ActionDialogScreen draws with it.
    ActionDialogScreen(
            {
                NavigationBarScreen(
                        R.string.payment_sources_manage_title,
                        { navController.navigateUp() },
                        R.drawable.ic_arrow_back,
                        isLoading = loading
                ) {
                    // Box lets the action cards be placed over the list through BoxScope.
                    Box(modifier = Modifier.fillMaxSize()) {
                        ManagePaymentSourcesContent(viewModel, selectedPaymentSource)
                        // Only whether something is selected is passed; the card's buttons read
                        // the actual selection back from the view model.
                        ManagePaymentSourcesCardButton(
                                selectedPaymentSource != null,
                                viewModel,
                                navController
                        )
                    }
                }
            },
            listOf<@Composable () -> Unit>(
                    {
                        // Dismissing sets the dialog flag to false; confirming calls
                        // removePaymentSource, which acts on whatever source is selected at that
                        // moment.
                        RemovePaymentSourceDialog(
                                removeDialogShown,
                                { viewModel.showRemovePaymentSourceDialog(false) },
                                { viewModel.removePaymentSource() }
                        )
                    }
            )
    )

    // Shows errors reported through BaseViewModel for this view model.
    ShowBaseViewModelErrorDialog(viewModel)
}

/**
 * The two cards animate on opposite conditions, so one slides in as the other slides out whenever
 * the selection appears or clears.
 */
@Composable
private fun BoxScope.ManagePaymentSourcesCardButton(
    paymentSourceSelected: Boolean,
    viewModel: ManagePaymentSourcesViewModel,
    navController: NavController
) {
    // Actions for the selected payment source
    SlideUpButtonCardAnimation(paymentSourceSelected) {
        Column {
            // Both actions use the view model's current selection; with none selected, the view
            // model returns without a repository call.
            Button(onClick = { viewModel.setDefaultPaymentSource() }) {
                Text(stringResource(R.string.payment_sources_manage_set_default))
            }
            Button(onClick = { viewModel.showRemovePaymentSourceDialog(true) }) {
                Text(stringResource(R.string.payment_sources_manage_remove))
            }
        }
    }
    // Adding a new payment source when nothing is selected
    SlideUpButtonCardAnimation(!paymentSourceSelected) {
        // Starts the add flow with the origin and business account id the view model was created
        // with.
        Button(onClick = {
            viewModel.paymentSourceFlow.start(
                    navController,
                    viewModel.originFragment,
                    viewModel.businessAccountId
            )
        }) {
            Text(stringResource(R.string.payment_sources_manage_add))
        }
    }
}

/**
 * Index 0 of paymentSources is shown under the default heading, and indices 1 onward under the
 * other heading. While isTurkeyAsBillableBranch is true, PAYPAL sources are skipped. Example:
 * [card A, PAYPAL P, card B] with the flag true shows A as default, then the other heading and B,
 * with P left out. The empty message appears only when the list itself is empty, so [PAYPAL P]
 * with the flag true shows nothing at all.
 */
@Composable
private fun ManagePaymentSourcesContent(
    viewModel: ManagePaymentSourcesViewModel,
    selectedPaymentSource: PaymentSource?
) {
    val paymentSources = viewModel.paymentSources
    val turkeyAsBillableBranch by viewModel.isTurkeyAsBillableBranch

    Column(modifier = Modifier.padding(top = 24.dp)) {
        // The first payment source is the default one
        paymentSources.firstOrNull()?.let { defaultPaymentSource ->
            if (defaultPaymentSource.type != PaymentSourceType.PAYPAL || !turkeyAsBillableBranch) {
                Text(
                        stringResource(R.string.payment_sources_manage_default_title),
                        style = Typography.h1
                )
                Spacer(modifier = Modifier.height(8.dp))
                // Only the non-default items below get an onClick that calls paymentSourcePressed.
                PaymentSourceItem(defaultPaymentSource)
                Spacer(modifier = Modifier.height(32.dp))
            }
            if (paymentSources.size > 1) {
                // subList is a view over the state list, not a copy.
                val otherPaymentSources = paymentSources.subList(1, paymentSources.size)
                // Uses the same filter as the loop below, so the heading is skipped when every
                // remaining source would be hidden.
                if (otherPaymentSources.any { it.type != PaymentSourceType.PAYPAL || !turkeyAsBillableBranch }) {
                    Text(
                            stringResource(R.string.payment_sources_manage_other_title),
                            style = Typography.h2
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                }
                paymentSources.subList(1, paymentSources.size).forEach { paymentSource ->
                    if (paymentSource.type == PaymentSourceType.PAYPAL && turkeyAsBillableBranch) {
                        // Skips only this item, like continue; the loop goes on with the next
                        // source.
                        return@forEach
                    }
                    // Selection is compared with equals, so an equal instance from a reload still
                    // shows as selected.
                    PaymentSourceItem(
                            paymentSource,
                            selected = selectedPaymentSource == paymentSource,
                            onClick = { viewModel.paymentSourcePressed(it) }
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
        } ?: run {
            // Reached only for an empty list, because the let block ends in an if without else and
            // so never yields null.
            Text(
                    stringResource(R.string.payment_sources_manage_empty_title),
                    style = Typography.h1
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                    stringResource(R.string.payment_sources_manage_empty_subtitle),
                    style = Typography.body2
            )
        }
    }
}
