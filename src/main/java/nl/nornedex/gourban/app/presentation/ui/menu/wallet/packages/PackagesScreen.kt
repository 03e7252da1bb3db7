/*
 * Lays out the buy-package screen from the view model's Compose state. A navigation bar's back
 * icon pops the back stack and its loading indicator follows isLoading. Beneath it, a scrollable
 * form shows the header, the package buttons and the price section.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.packages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.form.ScrollableFormComponent
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen

@Composable
fun PackagesScreen(
    viewModel: PackagesViewModel,
    navController: NavController
) {
    // Body
    val packages by viewModel.packages
    val selectedPackage by viewModel.selectedPackage
    // newBalance stays null until a package is selected and the loaded user has at least one
    // balance.
    val newBalance by viewModel.newBalance
    val loading by viewModel.isLoading

    // Error handling
    ShowBaseViewModelErrorDialog(viewModel)

    NavigationBarScreen(
        title = R.string.buy_package_packages_title,
        onClick = { navController.navigateUp() },
        iconRes = R.drawable.ic_arrow_back,
        isLoading = loading
    ) {
        ScrollableFormComponent(
            onClickFormButton = {},
            stringRes = R.string.buy_package_packages_actionbar_button_pay,
            spacing = 24.dp,
            secondaryContent = { PackagesPriceContent(newBalance, selectedPackage, navController) },
        ) {
            PackagesHeaderContent()
            // Receives the view model, whose onPackageClicked updates selectedPackage and
            // newBalance; because both are read above through delegates, changing them recomposes
            // this screen.
            PackagesButtonContent(packages, selectedPackage, viewModel)
        }
    }
}
