/*
 * Renders the contact page. ContactScreen wraps a scrollable body in a navigation-bar frame whose
 * back arrow navigates up, and shows the view model's error dialog beside it. The body reads two
 * state values from ContactViewModel: the branch for the user's own location, and the other
 * country branches. Each one is drawn as a ContactBranchRow, whose phone and email buttons start
 * platform intents through the Context passed down to them.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.support.contact

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import kotlin.Pair
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.Country
import nl.nornedex.gourban.app.domain.model.branch.Branch
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.presentation.theme.DefaultElevation
import nl.nornedex.gourban.app.presentation.theme.dividerColor
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.utils.context.openEmailIntent
import nl.nornedex.gourban.app.utils.context.openPhoneIntent

@Composable
fun ContactScreen(
    viewModel: ContactViewModel,
    navController: NavController
) {
    // Delegated state read, so the frame recomposes with the loading indicator whenever the view
    // model changes this value.
    val isLoading by viewModel.isLoading

    NavigationBarScreen(
        title = R.string.contact_us_container_title,
        onClick = { navController.navigateUp() },
        iconRes = R.drawable.ic_arrow_back,
        isLoading = isLoading,
        content = {
            ContactScreenContent(viewModel)
        }
    )
    // Composed after the frame and outside its content, so the error dialog does not depend on the
    // content section being shown.
    ShowBaseViewModelErrorDialog(viewModel)
}

@Composable
fun ContactScreenContent(
    viewModel: ContactViewModel
) {
    // Read once here and passed down so each row's click lambdas can start phone and email
    // intents, since a composition local cannot be read inside a plain click lambda.
    val context = LocalContext.current
    val userCountry by viewModel.userCountry
    val otherCountries by viewModel.otherCountries

    Column(
        Modifier
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        Arrangement.Top
    ) {
        Text(stringResource(R.string.contact_us_title), style = typography.h1)
        Spacer(Modifier.height(8.dp))
        Text(
            stringResource(R.string.contact_us_subtitle),
            style = typography.body1.copy(color = neutral70)
        )
        Spacer(Modifier.height(24.dp))
        // The current-location section appears only after a branch containing the user's location
        // has been found; while the value is null it is skipped entirely.
        userCountry?.let { country ->
            Text(
                stringResource(R.string.contact_us_section_current_location_title),
                style = typography.h2
            )
            ContactBranchRow(context, country)
            // This divider and gap separate the section from the next one, so they are drawn only
            // when the other-locations section will follow.
            if (otherCountries.isNotEmpty()) {
                Divider(color = dividerColor)
                Spacer(Modifier.height(32.dp))
            }
        }
        if (otherCountries.isNotEmpty()) {
            Text(
                stringResource(R.string.contact_us_section_other_locations_title),
                style = typography.h2
            )
            // Dividers go between rows only: with three items lastIndex is 2, so a divider follows
            // indices 0 and 1 but not 2.
            otherCountries.forEachIndexed { index, item ->
                ContactBranchRow(context, item)
                if (index < otherCountries.lastIndex) {
                    Divider(color = dividerColor)
                }
            }
        }
    }
}

/**
 * Draws one branch line: an optional flag, the name with email and phone beneath it, and then call
 * and mail buttons at the row's end. The Country half of the pair may be null, in which case the
 * flag is dropped and the branch's own name is shown.
 */
@Composable
private fun ContactBranchRow(
    context: Context,
    pair: Pair<Branch, Country?>
) {
    val (branch, country) = pair
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both the flag and its 16dp gap are skipped when there is no country or it has no icon,
        // so the text starts at the row's edge.
        country?.icon?.let {
            Image(
                painter = painterResource(id = it),
                contentDescription = null,
                modifier = Modifier
                    .height(16.dp)
                    .width(20.dp)
                    .shadow(elevation = DefaultElevation)
            )
            Spacer(modifier = Modifier.width(16.dp))
        }
        // Weight 1 gives the text column the width the buttons leave over, which pushes the
        // buttons to the end of the row.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
            Text(country?.name ?: branch.name, style = typography.h3)
            branch.contactInfo?.email?.let {
                Text(it, style = typography.body2.copy(color = neutral70))
            }
            branch.contactInfo?.phone?.let {
                Text(it, style = typography.body2.copy(color = neutral70))
            }
        }
        Spacer(modifier = Modifier.width(8.dp))
        // Each button is shown only when its contact field is set, so a branch without contact
        // info gets no buttons.
        branch.contactInfo?.phone?.let {
            IconButton(onClick = { context.openPhoneIntent(it) }) {
                PhoneIconComposable()
            }
        }
        // This gap is kept even when one or both buttons are absent, so rows without them still
        // end with 24dp of empty space.
        Spacer(modifier = Modifier.width(24.dp))
        branch.contactInfo?.email?.let {
            IconButton(onClick = { context.openEmailIntent(it) }) {
                ContactIconComposable()
            }
        }
    }
}
