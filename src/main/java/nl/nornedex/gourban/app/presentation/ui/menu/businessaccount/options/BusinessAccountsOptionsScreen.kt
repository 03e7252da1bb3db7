/*
 * Renders a scrollable screen of business account options: a centered briefcase image, a header, a
 * warning box shown only for a rejected request, and two tappable rows for joining or creating an
 * organization. BusinessAccountsOptionsScreen puts all of this inside NavigationBarScreen and
 * passes it a lambda that calls navigateUp on the given NavController. ClickableItem builds each
 * option row from resource IDs and a click callback. The callbacks come from joinOrganizationClick
 * and createOrganizationClick, each called with the same NavController. A private preview renders
 * the rejected state.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.options

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.businessaccount.BusinessAccountState
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.presentation.theme.neutral10
import nl.nornedex.gourban.app.presentation.theme.neutral20
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.theme.zonesNoParking

/**
 * requestName is used only as the format argument of the rejection subtitle, so it has no visible
 * effect unless businessAccountState is REQUEST_REJECTED.
 */
@Composable
fun BusinessAccountsOptionsScreen(
    requestName: String,
    businessAccountState: BusinessAccountState,
    navController: NavController
) {
    NavigationBarScreen(
        title = R.string.business_options_title,
        onClick = { navController.navigateUp() },
        iconRes = R.drawable.ic_arrow_back,
    ) {
        // rememberScrollState keeps the scroll position across recompositions.
        val scrollState = rememberScrollState()
        // verticalScroll lets the content scroll when it is taller than the space below the
        // navigation bar.
        Column(modifier = Modifier.verticalScroll(scrollState), verticalArrangement = Arrangement.Top) {
            Spacer(modifier = Modifier.height(56.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_briefcase),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(fraction = 0.4f),
                )
            }

            Spacer(modifier = Modifier.height(32.dp))

            // The 24dp horizontal padding matches the 24dp padding inside ClickableItem, so the
            // header text and the row content line up. The option rows sit outside this Column, so
            // their click area and dividers reach the screen edges.
            Column(modifier = Modifier.padding(horizontal = 24.dp)) {
                Text(
                    text = stringResource(R.string.business_options_header_title),
                    style = typography.h1,
                )

                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = stringResource(R.string.business_options_header_subtitle),
                    style = typography.body1.copy(neutral70)
                )

                // The warning box appears only for REQUEST_REJECTED. For any other state it is
                // skipped, and the 24dp spacer below still separates the header from the options.
                if (businessAccountState == BusinessAccountState.REQUEST_REJECTED) {
                    Spacer(modifier = Modifier.height(24.dp))
                    Row(
                        modifier = Modifier
                            .border(1.dp, neutral20, RoundedCornerShape(8.dp))
                            .background(neutral10)
                            .padding(16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(painter = painterResource(R.drawable.ic_warning), contentDescription = null, tint = zonesNoParking)
                        Spacer(modifier = Modifier.width(16.dp))
                        Column {
                            Text(text = stringResource(R.string.business_options_request_rejected_title), style = typography.h3)
                            Spacer(modifier = Modifier.height(4.dp))
                            Text(
                                text = stringResource(R.string.business_options_request_rejected_subtitle, requestName),
                                style = typography.body2,
                            )
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(24.dp))

            ClickableItem(
                R.drawable.ic_add_user,
                R.string.business_options_join_organization_title,
                R.string.business_options_join_organization_subtitle,
                onClick = joinOrganizationClick(navController),
            )

            ClickableItem(
                R.drawable.ic_organisation,
                R.string.business_options_create_organization_title,
                R.string.business_options_create_organization_subtitle,
                onClick = createOrganizationClick(navController),
            )
        }
    }
}

@Composable
fun ClickableItem(@DrawableRes iconRes: Int, @StringRes titleRes: Int, @StringRes subtitleRes: Int, onClick: () -> Unit) {
    // clickable sits on the outer Column, so the whole row, divider included, reacts to taps.
    Column(modifier = Modifier.clickable(onClick = onClick)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the icon and text all the width the chevron does not use, which
            // keeps the chevron at the trailing edge even when the text is long.
            Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                Image(painter = painterResource(iconRes), contentDescription = null)
                Spacer(modifier = Modifier.width(16.dp))

                Column {
                    Text(
                        text = stringResource(titleRes),
                        style = typography.h3,
                    )
                    Text(
                        text = stringResource(subtitleRes),
                        style = typography.body2,
                    )
                }
            }

            Image(painter = painterResource(R.drawable.ic_chevron_right), modifier = Modifier.padding(start = 20.dp), contentDescription = null)
        }
        // Each item draws its own divider underneath, so the last option also ends with a divider.
        Divider(modifier = Modifier.padding(horizontal = 24.dp))
    }
}

@Preview
@Composable
private fun Preview() {
    // REQUEST_REJECTED is passed so that the preview includes the warning box. The NavController
    // is built from the preview's LocalContext.
    BusinessAccountsOptionsScreen(
        "",
        BusinessAccountState.REQUEST_REJECTED,
        NavController(LocalContext.current)
    )
}
