/*
 * Renders the insurance details page in Compose: a navigation-bar screen around a scrollable
 * column with an icon, headings, a read-more link, one price row per vehicle type group and a
 * switch bound to the user's insurance setting. InsuranceDetailsScreen supplies the loading flag
 * and back navigation, then delegates to InsuranceDetailsScreenContent. That function reads the
 * view model's custom properties, updating flag, currency symbol and vehicle type/price pairs,
 * sorts the pairs by localized title and passes each to VehicleTypePriceRow. Switch changes go to
 * viewModel.updateInsuranceState, and the link opens a web view with a URL taken from resources.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.insurance

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.user.UserCustomProperties
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleDrivingPrice
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleTypeGroup
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.presentation.components.switches.PrimarySwitch
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.neutral90
import nl.nornedex.gourban.app.presentation.theme.dividerColor
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.menu.usermenu.components.UserMenuCard

@Composable
fun InsuranceDetailsScreen(
    viewModel: InsuranceDetailsViewModel,
    navController: NavController
) {
    // The state holder is kept here and read through .value below, so the bar's loading indicator
    // follows changes to it.
    val loading = viewModel.isLoading
    // Remembered so the scroll position survives recomposition.
    val scrollState = rememberScrollState()

    NavigationBarScreen(
        title = R.string.insurance_details_title,
        onClick = { navController.navigateUp() },
        iconRes = R.drawable.ic_arrow_back,
        isLoading = loading.value,
    ) {
        Column(
            modifier = Modifier.verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top
        ) {
            InsuranceDetailsScreenContent(viewModel, navController)
        }
    }
}

/**
 * Shows the switch on only when customProperties is non-null and insurance is exactly true; null
 * properties or a null or false value show it off. Each change is passed straight to
 * onInsuranceChanged.
 */
@Composable
fun InsuranceToggle(
    customProperties: UserCustomProperties?,
    onInsuranceChanged: (Boolean) -> Unit,
    enabled: Boolean = true
) = UserMenuCard(
    title = stringResource(id = R.string.insurance_details_toggle_title),
    icon = R.drawable.ic_insurance,
    rightAlignedContent = {
        // Insurance Toggle
        PrimarySwitch(
            checked = customProperties?.insurance == true,
            onCheckedChange = onInsuranceChanged,
            enabled = enabled
        )
    }
)

@Composable
private fun InsuranceDetailsScreenContent(
    viewModel: InsuranceDetailsViewModel,
    navController: NavController
) {
    val context = LocalContext.current
    val customProperties = viewModel.customProperties
    val updating = viewModel.isUpdating

    val insuranceOfVehicleTypes = viewModel.insuranceOfVehicleTypes
    // sortWith reorders the view model's own list in place on every composition of this function,
    // using the localized titles; lists with zero or one entry are left as they are.
    if (insuranceOfVehicleTypes.size > 1) {
        insuranceOfVehicleTypes.sortWith(VehicleTypeSortComparator(context))
    }
    val currencySymbol = viewModel.currencySymbol

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 48.dp, horizontal = 24.dp)
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Insurance Icon
            Icon(
                painter = painterResource(R.drawable.ic_insurance),
                contentDescription = null,
                modifier = Modifier
                    .size(48.dp)
                    .align(Alignment.Center),
                tint = neutral70
            )
        }

        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = stringResource(id = R.string.insurance_details_header_title),
            style = typography.h1
        )

        // Link to insurance page
        Spacer(modifier = Modifier.height(4.dp))
        // Read once so the annotated link and the navigation action use the same URL.
        val readMoreUrl = stringResource(id = R.string.insurance_details_read_more_url)
        ReadMoreLink(readMoreUrl, onClick = { navController.navigate(InsuranceDetailsFragmentDirections.actionGlobalWebViewFragment(readMoreUrl)) })

        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = stringResource(id = R.string.insurance_details_pricing_title),
            style = typography.h2
        )
        Spacer(modifier = Modifier.height(12.dp))

        // isLast is true only for the final index, so only that row omits the divider; with 3
        // entries, index 2 is the last.
        insuranceOfVehicleTypes.forEachIndexed { index, vehicleTypeWithInsurancePrice ->
            VehicleTypePriceRow(
                vehicleTypeWithPrice = vehicleTypeWithInsurancePrice,
                currencySymbol = currencySymbol.value.orEmpty(),
                isLast = index == insuranceOfVehicleTypes.size - 1
            )
        }

        Spacer(modifier = Modifier.height(32.dp))
        // The switch is disabled while updating is true, which blocks new changes until the
        // running update ends.
        InsuranceToggle(customProperties.value, viewModel::updateInsuranceState, !updating.value)

        // Filler
        Spacer(modifier = Modifier.fillMaxHeight(0.25f))
    }
}

/**
 * Lays out a group's icon and title on the left and its price per time unit on the right. An 8 dp
 * gap always follows, and a divider with another 8 dp gap follows unless isLast is true.
 */
@Composable
fun VehicleTypePriceRow(
    vehicleTypeWithPrice: Pair<VehicleTypeGroup, VehicleDrivingPrice>,
    currencySymbol: String,
    isLast: Boolean
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Color.Unspecified keeps the drawable's own colours instead of tinting it.
            Icon(
                painter = painterResource(id = vehicleTypeWithPrice.first.icon),
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                tint = Color.Unspecified
            )
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                text = stringResource(vehicleTypeWithPrice.first.title),
                style = typography.body1.copy(color = neutral90)
            )
        }

        // Either timeUnit or its localName may be null; in that case "-" is shown in place of the
        // interval name.
        val timeUnitName = vehicleTypeWithPrice.second.timeUnit?.localName?.let { stringResource(it) }
        // The currency symbol is joined directly before the string form of gross, so "€" and 0.25
        // become "€0.25" before they are inserted into the pricing_per_interval format.
        Text(
            text = stringResource(
                R.string.pricing_per_interval,
                currencySymbol + vehicleTypeWithPrice.second.gross,
                timeUnitName ?: "-"
            ),
            style = typography.body2.copy(fontWeight = FontWeight.Bold)
        )
    }
    Spacer(modifier = Modifier.height(8.dp))

    if (!isLast) {
        Divider(color = dividerColor)
        Spacer(modifier = Modifier.height(8.dp))
    }
}

/**
 * Builds the subtitle, a space, then the suffix in green bold. The "url" annotation is pushed just
 * before the suffix and never popped, so it covers from the suffix start to the end of the text.
 * The url itself is only stored in the annotation; onClick receives no arguments.
 */
@Composable
fun ReadMoreLink(url: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val linkText = buildAnnotatedString {
        append(stringResource(id = R.string.insurance_details_header_subtitle))
        append(" ")
        pushStringAnnotation("url", url)
        withStyle(style = SpanStyle(color = norneDexGreen, fontWeight = FontWeight.Bold)) {
            append(stringResource(id = R.string.insurance_details_header_subtitle_suffix))
        }
    }
    ClickableText(
        text = linkText,
        style = typography.body1.copy(color = neutral70),
        modifier = modifier
    ) {
        // Looks for an annotation at exactly the tapped offset, so taps on the suffix call onClick
        // and taps on the plain subtitle do nothing.
        linkText.getStringAnnotations("url", it, it)
            .firstOrNull()
            ?.let { onClick() }
    }
}

/**
 * Orders pairs by the localized string of each group's title using String.compareTo, which
 * compares case-sensitively by character code, so uppercase letters sort before lowercase ones.
 * Prices are ignored, and equal titles compare as 0. The Context is needed to resolve the title
 * resources.
 */
private class VehicleTypeSortComparator(private val context: Context) :
    Comparator<Pair<VehicleTypeGroup, VehicleDrivingPrice>> {
    override fun compare(
        o1: Pair<VehicleTypeGroup, VehicleDrivingPrice>,
        o2: Pair<VehicleTypeGroup, VehicleDrivingPrice>
    ): Int = context.getString(o1.first.title).compareTo(context.getString(o2.first.title))

}
