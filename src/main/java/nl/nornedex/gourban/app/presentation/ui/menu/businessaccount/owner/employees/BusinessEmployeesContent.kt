/*
 * Draws the employee management screen for a business owner from BusinessEmployeesViewModel.
 * Pending join requests come first, each with decline and accept buttons. A header with the member
 * count follows, then one row per member with a delete button. Each button only stores its target
 * in a view model state: a non-null target shows the matching confirmation dialog, dismissing
 * resets it to null, and confirming hands the action to the view model. Errors from the view model
 * appear in the shared error dialog.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.owner.employees

import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.findNavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.dialog.ActionDialogScreen
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.presentation.theme.dividerColor
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.owner.dialog.AcceptMemberRequestActionDialog
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.owner.dialog.DeclineMemberRequestActionDialog
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.owner.dialog.DeleteEmployeeActionDialog

@Composable
fun BusinessEmployeesContent(view: View, fragment: BusinessEmployeesFragment) {
    // The fragment owns the view model, and its state values are read during composition, so
    // changes to the lists or to the dialog targets redraw this screen.
    val viewModel = fragment.viewModel
    ActionDialogScreen(
        content = {
            NavigationBarScreen(
                title = R.string.business_owner_details_employees_header,
                onClick = { view.findNavController().navigateUp() },
                iconRes = R.drawable.ic_arrow_back,
                isLoading = viewModel.isLoading.value
            ) {
                // The whole column scrolls as one, so a long request list pushes the member list
                // further down instead of each list scrolling on its own.
                Column(Modifier.verticalScroll(rememberScrollState()).padding(top = 24.dp)) {
                    // A request is labelled by its email, then its phone, then an empty string
                    // when both are null.
                    viewModel.memberRequests.forEach { request ->
                        EmployeeRow(request.email ?: request.phone ?: "") {
                            // Decline and accept only pick the request; nothing is sent until the
                            // dialog is confirmed.
                            TextButton(onClick = { viewModel.declineRequest.value = request }) { Text(stringResource(R.string.button_decline)) }
                            TextButton(onClick = { viewModel.acceptRequest.value = request }) { Text(stringResource(R.string.button_accept)) }
                        }
                    }
                    // The count covers loaded members only, not pending requests.
                    Text(
                        stringResource(R.string.business_owner_details_employees_title, viewModel.members.size),
                        Modifier.padding(horizontal = 24.dp, vertical = 12.dp), style = typography.h3
                    )
                    // Members are labelled by name, then email, then phone, then code; code ends
                    // the chain with no default.
                    viewModel.members.forEach { member ->
                        EmployeeRow(member.getName() ?: member.email ?: member.phone ?: member.code) {
                            IconButton(onClick = { viewModel.deleteMember.value = member }) {
                                Icon(painterResource(R.drawable.ic_delete_user), stringResource(R.string.button_delete))
                            }
                        }
                    }
                }
            }
        },
        dialogs = listOf {
            // Each dialog is shown while its target is non-null. Dismissing clears the target, and
            // confirming calls the view model, which reads that same target.
            AcceptMemberRequestActionDialog(viewModel.acceptRequest.value != null, { viewModel.acceptRequest.value = null }, { viewModel.onAcceptRequestConfirmed() }, viewModel.acceptRequest.value)
            DeclineMemberRequestActionDialog(viewModel.declineRequest.value != null, { viewModel.declineRequest.value = null }, { viewModel.onDeclineRequestConfirmed() }, viewModel.declineRequest.value)
            DeleteEmployeeActionDialog(viewModel.deleteMember.value != null, { viewModel.deleteMember.value = null }, { viewModel.onDeleteMemberConfirmed() }, viewModel.deleteMember.value)
        }
    )
    ShowBaseViewModelErrorDialog(viewModel)
}

/**
 * One list row: the name takes the remaining width, the actions sit at the right end, and an inset
 * divider follows the row.
 */
@Composable
private fun EmployeeRow(name: String, actions: @Composable () -> Unit) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 lets a long name wrap instead of pushing the action buttons off screen.
        Text(name, Modifier.weight(1f), style = typography.body1)
        Row { actions() }
    }
    Divider(Modifier.padding(horizontal = 24.dp), color = dividerColor)
}
