/*
 * Shows the welcome-package step of registration inside an animated chapter page. PageContent
 * reads the package list and the current selection from the payment view model and renders one
 * item per package. Tapping an item stores it as the selection. The form button stays disabled
 * until some package is selected. Pressing it records analytics and then moves the chapter view
 * model to the next page.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.payment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.animation.ChapterAnimatedPage
import nl.nornedex.gourban.app.presentation.components.form.ScrollableFormComponent
import nl.nornedex.gourban.app.presentation.theme.Neutral70
import nl.nornedex.gourban.app.presentation.theme.Typography
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.packages.PackageListItem
import nl.nornedex.gourban.app.presentation.ui.registration.chapters.RegistrationChaptersViewModel

@Composable
fun RegistrationPaymentWelcomePackagesPage(
    viewModel: RegistrationChaptersViewModel,
    paymentViewModel: RegistrationPaymentViewModel,
    enterAnimation: Boolean = false,
    visible: Boolean
) {
    ChapterAnimatedPage(
        visible = visible, reverse = enterAnimation, content = {
            ScrollableFormComponent(
                onClickFormButton = {
                    paymentViewModel.onClickWelcomePackageContinue()
                    viewModel.navigateToNextPage()
                },
                stringRes = R.string.registration_payment_package_button_go_to_payment,
                enabled = paymentViewModel.selectedPackage.value != null,
                iconRes = R.drawable.ic_arrow_forward,
            ) {
                PageContent(model = paymentViewModel)
            }
        }
    )
}

@Composable
private fun PageContent(model: RegistrationPaymentViewModel) {
    // The delegated reads subscribe this composable to both states, so the list redraws when
    // loading finishes or the selection changes.
    val packages by model.packages
    val selectedPackage by model.selectedPackage

    Column {
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = stringResource(id = R.string.registration_payment_package_header_title),
            style = Typography.h1
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(id = R.string.registration_payment_package_header_subtitle),
            style = Typography.body1.copy(color = Neutral70)
        )
        Spacer(modifier = Modifier.height(16.dp))
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // While the list is still empty, only the headers are drawn.
            packages.forEach { pack ->
                val isSelected: Boolean = pack == selectedPackage

                PackageListItem(pack, isSelected, onClick = { model.setSelectedPackage(pack) })
                // A spacer follows every item, including the last one.
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}
