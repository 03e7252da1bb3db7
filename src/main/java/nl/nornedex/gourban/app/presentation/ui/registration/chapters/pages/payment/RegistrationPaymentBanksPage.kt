/*
 * Lists iDEAL banks from the registration payment view model and passes a tapped bank to
 * onClickBank. It also opens a pending redirect URL once.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.payment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import nl.nornedex.gourban.app.presentation.components.animation.ChapterAnimatedPage
import nl.nornedex.gourban.app.presentation.ui.payment.topupbalance.IdealBanks
import nl.nornedex.gourban.app.presentation.ui.payment.topupbalance.TopUpBalanceMethod
import nl.nornedex.gourban.app.utils.context.openChromeIntent

@Composable
fun RegistrationPaymentBanksPage(
    paymentViewModel: RegistrationPaymentViewModel,
    animate: Boolean = false,
    visible: Boolean
) {

    val context = LocalContext.current

    // remember with no keys keeps the first banks value, so a later reassignment of
    // paymentViewModel.banks is ignored here.
    val banks = remember { paymentViewModel.banks }
    val redirectUrl = paymentViewModel.redirectUrl
    val selectedPaymentMethod = paymentViewModel.selectedPaymentMethod

    // The value is cleared before the URL is opened, so the next composition reads null and does
    // not open the URL again.
    redirectUrl.value?.let {
        redirectUrl.value = null
        context.openChromeIntent(it)
    }

    ChapterAnimatedPage(
        visible = visible,
        reverse = animate,
        content = {
            IdealBanks(
                banks = banks,
                onClick = { paymentViewModel.onClickBank(it) },
                paymentMethod = selectedPaymentMethod.value
                    ?: stringResource(id = TopUpBalanceMethod.IDEAL.title).lowercase()
            )
        }
    )
}
