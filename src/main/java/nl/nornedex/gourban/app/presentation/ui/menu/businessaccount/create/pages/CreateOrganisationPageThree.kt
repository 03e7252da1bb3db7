/*
 * Shows the payment-source selection step of the business account flow, with an outlined skip
 * button below it. A separate AddPaymentSourceSelectionViewModel is obtained from Koin and
 * receives four parameters: the BUSINESS flow, the managed business account id, a deeplink string
 * resource and a fused location provider client. Selection clicks go to the handler built by
 * PaymentSourceSelectionClick, and skip clicks go to the one from SkipPaymentSourceClick; both are
 * built from the shared view model.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.create.pages

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.google.android.gms.location.LocationServices
import org.koin.androidx.compose.getViewModel
import org.koin.core.parameter.parametersOf

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.animation.ChapterAnimatedPage
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.create.CreateBusinessAccountViewModel
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.PaymentSourceFlow
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.add.selection.AddPaymentSourceSelectionContent
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.add.selection.AddPaymentSourceSelectionViewModel

@Composable
fun CreateOrganisationPageThree(
    viewModel: CreateBusinessAccountViewModel,
    animated: Boolean = false,
    visible: Boolean
) {
    val context = LocalContext.current
    // The State object is remembered across recompositions, while reading through the delegate
    // still tracks its value. That value may be null, and in that case a null id is passed on to
    // the selection view model.
    val managedBusinessAccount by remember { viewModel.managedBusinessAccount }

    ChapterAnimatedPage(visible, animated) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            val callback = PaymentSourceSelectionClick(viewModel)
            // Created lazily, so the fused location provider client is built only when the Koin
            // parameters lambda reads it.
            val deeplinkUrl by lazy { LocationServices.getFusedLocationProviderClient(context) }
            val deeplink = stringResource(R.string.business_owner_deeplink)
            // The selection view model's definition receives these four values in exactly this
            // order, so changing the order here changes what it gets.
            val selectionViewModel = getViewModel<AddPaymentSourceSelectionViewModel>(
                parameters = {
                    parametersOf(
                        PaymentSourceFlow.BUSINESS,
                        managedBusinessAccount?.id,
                        deeplink,
                        deeplinkUrl
                    )
                }
            )

            // weight(1f) lets the selection content fill all the space the skip button column
            // leaves. SpaceBetween keeps that button at the bottom.
            AddPaymentSourceSelectionContent(callback, Modifier.weight(1f),
                selectionViewModel)

            Column(
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .padding(bottom = 28.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                CustomButton.Outlined.invoke(
                    SkipPaymentSourceClick(viewModel),
                    stringResource(R.string.add_payment_source_button_skip),
                    enabled = true,
                )
            }
        }
    }
}
