/*
 * Renders the member view of a business account in Compose, reading its state from
 * BusinessAccountsMemberViewModel and sending user actions back to it.
 * BusinessAccountsMemberScreen puts a navigation bar screen inside ActionDialogScreen, with the
 * joined and leave dialogs driven by view-model flags, and adds the shared error dialog.
 * BusinessAccountMemberTopContent draws the organisation name, the business-travel switch and an
 * active-rental note.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.member

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.dialog.ActionDialogScreen
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.presentation.components.switches.PrimarySwitch
import nl.nornedex.gourban.app.presentation.components.text.TextWithHeader
import nl.nornedex.gourban.app.presentation.theme.neutral40
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.member.dialog.BusinessAccountJoinedActionDialog
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.member.dialog.LeaveBusinessAccountActionDialog

@Composable
fun BusinessAccountsMemberScreen(navController: NavController, viewModel: BusinessAccountsMemberViewModel) {
    // Reading through the delegate ties recomposition to the loading flag that drives the bar's
    // loading state.
    val organisationLoading by viewModel.organisationLoading
    val showLeaveOrganisationActionDialog = viewModel.showLeaveOrganisationActionDialog
    val showJoinedOrganisationActionDialog = viewModel.showJoinedOrganisationActionDialog
    val organisation = viewModel.organisation

    // The flag is checked on each composition, and while it is true the screen navigates up from
    // inside composition, not from a callback.
    if (viewModel.navigateBackToMenu.value) {
        navController.navigateUp()
    }

    ActionDialogScreen(
        content = {
            NavigationBarScreen(
                title = R.string.business_member_details_title,
                onClick = { navController.navigateUp() },
                iconRes = R.drawable.ic_arrow_back,
                isLoading = organisationLoading,
                trailing = {
                    IconButton(onClick = viewModel::showLeaveOrganisationActionDialog) {
                        // The click goes to the view model function
                        // showLeaveOrganisationActionDialog, which shares its name with the flag
                        // property read above; the icon's description reuses the leave pop-up
                        // title.
                        Icon(painterResource(R.drawable.ic_business_bag_cross), stringResource(R.string.business_member_details_pop_up_leave_title))
                    }
                },
                content = {
                    BusinessAccountMemberTopContent(model = viewModel)
                }
            )
        },
        dialogs = listOf(
            {
                // Dismissing clears the joined flag directly, while confirming goes through
                // hideJoinedOrganisationActionDialog; organisation.value may be null here.
                BusinessAccountJoinedActionDialog(showJoinedOrganisationActionDialog.value, { viewModel.showJoinedOrganisationActionDialog.value = false }, { viewModel.hideJoinedOrganisationActionDialog() }, organisation.value)
                // Dismissing clears the leave flag; confirming calls leaveOrganisation and leaves
                // the flag to the view model.
                LeaveBusinessAccountActionDialog(showLeaveOrganisationActionDialog.value, { viewModel.showLeaveOrganisationActionDialog.value = false }, { viewModel.leaveOrganisation() })
            }
        )
    )
    // Drawn after ActionDialogScreen and outside it, so view-model errors are shown apart from the
    // screen's own dialogs.
    ShowBaseViewModelErrorDialog(viewModel)
}

@Composable
internal fun BusinessAccountMemberTopContent(model: BusinessAccountsMemberViewModel, modifier: Modifier = Modifier) {
    val organisation = model.organisation
    // collectAsState without an initial value starts from the StateFlow's current value.
    val drivingOnBusinessWallet = model.drivingOnBusinessWallet.collectAsState()
    val rentalActive = model.rentalActive

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Falls back to the generic name string whenever organisation.value?.name yields null.
        Text(
            text = organisation.value?.name
                ?: stringResource(id = R.string.business_member_details_organization_name_fallback),
            style = typography.h2
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1 gives the text the width the switch leaves free, so long text wraps instead
            // of pushing the switch away.
            TextWithHeader(
                header = stringResource(id = R.string.business_member_details_business_travel_title),
                text = stringResource(id = R.string.business_member_details_business_travel_subtitle),
                modifier = Modifier.weight(1f)
            )
            // checked comes only from the flow, so the switch moves only when
            // onBusinessDrivingChanged leads to a new value being emitted.
            PrimarySwitch(
                checked = drivingOnBusinessWallet.value,
                onCheckedChange = model::onBusinessDrivingChanged
            )
        }
        // The note and its 8 dp gap appear only while rentalActive is true; the divider is drawn
        // either way.
        if (rentalActive.value) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(id = R.string.business_member_details_business_travel_active_rental_subtitle),
                style = typography.body2.copy(color = neutral40)
            )
        }
        Divider(modifier = Modifier.padding(top = 16.dp))
    }
}
