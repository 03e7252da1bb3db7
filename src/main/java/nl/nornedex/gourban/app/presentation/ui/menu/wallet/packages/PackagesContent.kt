/*
 * Composable parts of the package purchase screen: a title, one selectable item per package, and a
 * bottom card with the resulting balance and a pay button. Selection lives in PackagesViewModel,
 * and paying navigates to the payment methods screen with the selected package.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.packages

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.packages.RentalPackage
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.components.card.cardbutton.CardButton
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.utils.formatPrice

@Composable
fun PackagesHeaderContent() {
    Spacer(modifier = Modifier.height(24.dp))
    Text(text = stringResource(R.string.buy_package_packages_title), style = typography.h1)
}

@Composable
fun PackagesButtonContent(packages: List<RentalPackage>, selectedPackage: RentalPackage?, viewModel: PackagesViewModel) {
    // Each item gets 16dp of space above it, the first included.
    packages.forEach { rentalPackage ->
        Spacer(modifier = Modifier.height(16.dp))
        // An item is marked selected when it equals selectedPackage, and a tap reports that
        // package to the view model.
        PackageListItem(rentalPackage, rentalPackage == selectedPackage) { viewModel.onPackageClicked(rentalPackage) }
    }
}

/** The new balance after buying the selected package and the pay button. */
@Composable
fun PackagesPriceContent(newBalance: Double?, selectedPackage: RentalPackage?, navController: NavController) {
    CardButton {
        Column {
            // The balance line appears only when both a new balance and a selected package are
            // known, because the package supplies the currency.
            if (newBalance != null && selectedPackage != null) {
                Text(
                    text = stringResource(R.string.buy_package_packages_actionbar_new_balance_prefix) + " " +
                        formatPrice(newBalance, selectedPackage.currency),
                    style = typography.body1
                )
                Spacer(modifier = Modifier.height(8.dp))
            }
            // The button is disabled when nothing is selected, and the click checks for null as
            // well, so navigation only happens with a package to pass on.
            CustomButton.Primary(
                onClick = {
                    selectedPackage?.let {
                        navController.navigate(PackagesFragmentDirections.actionPackagesFragmentToPaymentMethodsFragment(it))
                    }
                },
                text = stringResource(R.string.buy_package_packages_actionbar_button_pay),
                enabled = selectedPackage != null
            )
        }
    }
}
