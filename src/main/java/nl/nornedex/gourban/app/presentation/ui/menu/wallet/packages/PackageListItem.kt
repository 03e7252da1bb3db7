/*
 * Shows one rental package as a checkable card containing its name, a price line and a list of
 * bullet points. The name and the bullets are looked up as Lokalise keys at composition time. When
 * a lookup returns null, the item falls back to the package's own fields. The caller owns the
 * selected state and the click handling and passes both in.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.packages

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.lokalise.sdk.LokaliseResources

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.packages.RentalPackage
import nl.nornedex.gourban.app.presentation.components.card.CheckableCard
import nl.nornedex.gourban.app.presentation.components.text.BulletedText
import nl.nornedex.gourban.app.presentation.theme.neutral30
import nl.nornedex.gourban.app.presentation.theme.neutral90
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.utils.alphaNumericOnly
import nl.nornedex.gourban.app.utils.formatPrice

@Composable
fun PackageListItem(
    rentalPackage: RentalPackage,
    selected: Boolean,
    onClick: () -> Unit,
) {
    CheckableCard(
        checked = selected,
        onClick = onClick,
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            // A new LokaliseResources is created from the current context on every composition of
            // this column.
            val localisation = LokaliseResources(LocalContext.current)
            // The key is "buy_package.package_" plus the code passed through alphaNumericOnly and
            // lowercased, plus ".title". A missing translation falls back to name, then to the raw
            // code.
            val packageName =
                localisation.getString("buy_package.package_${rentalPackage.code.alphaNumericOnly().lowercase()}.title")
                    ?: rentalPackage.name
                    ?: rentalPackage.code
            Text(
                text = packageName,
                style = typography.h2.copy(color = neutral90),
                overflow = TextOverflow.Ellipsis,
            )
            // The discount wording is used only when value is non-null and differs from price.
            // Otherwise, including when value equals price, the plain price string is shown. Both
            // variants format price with the package currency.
            Text(
                text = rentalPackage.value?.takeIf { it != rentalPackage.price }?.let {
                    stringResource(
                        R.string.buy_package_package_price_with_discount,
                        formatPrice(rentalPackage.price, rentalPackage.currency),
                        rentalPackage.calculatePercentage(),
                    )
                } ?: stringResource(
                    R.string.buy_package_package_price,
                    formatPrice(rentalPackage.price, rentalPackage.currency),
                ),
                style = typography.body2.copy(color = neutral30, fontWeight = FontWeight.Bold),
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Each bullet point is treated as a localisation key, and keys without a translation
            // are dropped. If nothing remains, including when the list was empty, a single bullet
            // with the description is shown, or an empty string if the description is null.
            rentalPackage.bulletPoints.map { bulletPoint ->
                localisation.getString(bulletPoint)
            }.filterNotNull().ifEmpty { null }?.let { bulletedTexts ->
                bulletedTexts.forEach { bulletedText ->
                    BulletedText(text = bulletedText)
                }
            } ?: BulletedText(text = rentalPackage.description.orEmpty())
            Spacer(modifier = Modifier.height(4.dp))
        }
    }
}

/**
 * Renders the item unselected with RentalPackage.getDummy data and a click that does nothing.
 */
@Composable
private fun Preview() {
    PackageListItem(
        rentalPackage = RentalPackage.getDummy(),
        selected = false,
        onClick = {},
    )
}
