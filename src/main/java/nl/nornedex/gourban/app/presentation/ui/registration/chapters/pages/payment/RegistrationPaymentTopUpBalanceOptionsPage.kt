/*
 * Shows the registration page where the user picks a method for topping up their balance. It has a
 * title, the shared list of top-up methods, and a help button. Picking a method stores it in the
 * payment view model and moves the registration chapter to its next page. The question button
 * opens the chapter's help dialog.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.payment

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.animation.ChapterAnimatedPage
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.map.overlay.components.top.appbar.buttons.QuestionButton
import nl.nornedex.gourban.app.presentation.ui.payment.topupbalance.TopUpBalanceMethod
import nl.nornedex.gourban.app.presentation.ui.payment.topupbalance.TopUpBalanceMethods
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.RegistrationChaptersViewModel

@Composable
fun RegistrationPaymentTopUpBalanceOptionsPage(
    viewModel: RegistrationChaptersViewModel,
    paymentViewModel: RegistrationPaymentViewModel,
    withAnimation: Boolean = false,
    visible: Boolean
) {
    val paymentType = stringResource(id = TopUpBalanceMethod.IDEAL.title)
        .lowercase()

    ChapterAnimatedPage(
        visible = visible,
        reverse = withAnimation
    ) {
        Column {
            Text(
                text = stringResource(id = R.string.registration_payment_package_top_up_balance_options_title),
                style = typography.h1,
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .padding(top = 16.dp, bottom = 8.dp)
            )

            // The chosen method is stored before navigation is requested, so the page that follows
            // can already read the selection.
            TopUpBalanceMethods { method ->
                paymentViewModel.setSelectedPaymentMethod(method)
                viewModel.navigateToNextPage()
            }

            Spacer(
                modifier = Modifier.height(16.dp)
            )

            // Inside the Column, align(Alignment.End) moves only this box to the end edge. The
            // horizontal padding keeps the button 24dp from that edge, matching the title's inset.
            Box(
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .align(Alignment.End)
            ) {
                // Pressing the button only asks the chapter view model to show its help dialog. It
                // does not change the selected method or the current page.
                QuestionButton(
                    onClick = {
                        viewModel.showDialogHelp()
                    }
                )
            }
        }
    }
}
