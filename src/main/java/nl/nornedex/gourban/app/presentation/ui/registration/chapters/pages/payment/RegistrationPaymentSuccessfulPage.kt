/*
 * Shows the registration page that confirms a successful payment, switching its headline, subtitle
 * and illustration on the payment type the chapter view model holds, followed by a fixed wallet
 * section. The continue button first tells the payment view model that the user continued and then
 * asks the chapter view model to move to the next page. PageContent reads the selected payment
 * type as Compose state, so the texts and icon follow any change to it during the page's lifetime.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.payment

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.animation.ChapterAnimatedPage
import nl.nornedex.gourban.app.presentation.components.form.ScrollableFormComponent
import nl.nornedex.gourban.app.presentation.components.title.IconTitleHeadingTwo
import nl.nornedex.gourban.app.presentation.theme.DividerColor
import nl.nornedex.gourban.app.presentation.theme.Neutral70
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.RegistrationChaptersViewModel

@Composable
fun RegistrationPaymentSuccessfulPage(
    viewModel: RegistrationChaptersViewModel,
    paymentViewModel: RegistrationPaymentViewModel,
    withAnimation: Boolean = false,
    visible: Boolean
) {
    // The visible flag is passed through unchanged, while withAnimation feeds the reverse
    // parameter of the animated page.
    ChapterAnimatedPage(
        visible = visible,
        reverse = withAnimation
    ) {
        // The button is always enabled, so the user can continue as soon as the page shows. The
        // payment view model is notified before navigation is requested.
        ScrollableFormComponent(
            onClickFormButton = {
                paymentViewModel.onClickPaymentSuccessfulContinue()
                viewModel.navigateToNextPage()
            },
            stringRes = R.string.button_continue,
            enabled = true,
            iconRes = R.drawable.ic_arrow_forward,
        ) {
            PageContent(viewModel)
        }
    }
}

@Composable
private fun PageContent(viewModel: RegistrationChaptersViewModel) {
    val selectedPaymentType = viewModel.selectedPaymentType
    // Reading the State through the delegate, and through .value below, both happen during
    // composition, so a change to the selected type recomposes this content.
    val paymentType by selectedPaymentType

    // Only TOP_UP_BALANCE selects the package texts and top-up icon. Every other value falls to
    // the pay-as-you-go variants, so with TOP_UP_BALANCE the title is the package header, and with
    // any other type it is the pay-as-you-go header.
    val title = if (paymentType == PaymentType.TOP_UP_BALANCE) {
        R.string.registration_payment_successful_package_header_title
    } else {
        R.string.registration_payment_successful_pay_as_you_go_header_title
    }
    val subtitle = if (selectedPaymentType.value == PaymentType.TOP_UP_BALANCE) {
        R.string.registration_payment_successful_package_header_subtitle
    } else {
        R.string.registration_payment_successful_pay_as_you_go_header_subtitle
    }
    val icon = if (selectedPaymentType.value == PaymentType.TOP_UP_BALANCE) {
        R.drawable.ic_balance_top_up_success
    } else {
        R.drawable.ic_add_payment_source_credit_card_success
    }

    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 48.dp),
            horizontalArrangement = Arrangement.Center
        ) {
            // The image takes a quarter of the row's full width, centred by the row's arrangement.
            // A null content description marks it as decorative for accessibility services.
            Image(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(0.25f)
            )
        }

        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = stringResource(id = title),
            style = typography.h1
        )

        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = stringResource(id = subtitle),
            style = typography.body1.copy(color = Neutral70)
        )

        // The vertical padding puts 24dp of space above and below the divider line.
        Divider(
            modifier = Modifier.padding(vertical = 24.dp),
            color = DividerColor
        )

        // The wallet heading and its subtitle below do not depend on the payment type, so they
        // appear the same on both variants.
        IconTitleHeadingTwo(
            R.string.registration_payment_successful_wallet_header_title,
            R.drawable.ic_wallet
        )

        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(id = R.string.registration_payment_successful_wallet_header_subtitle),
            style = typography.body1.copy(color = Neutral70)
        )
    }
}
