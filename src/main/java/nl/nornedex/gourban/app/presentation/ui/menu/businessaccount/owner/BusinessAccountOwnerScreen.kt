/*
 * Renders the owner's detail screen for a managed business account, using state held by
 * BusinessAccountOwnerViewModel and NavController for moves to other screens.
 * BusinessAccountOwnerScreen puts a scrolling column inside a navigation bar screen, and the
 * business-created, add-payment-failed and add-payment-success dialogs sit on top of it. Each
 * sub-composable reads the view model's state itself, so a change to that state recomposes only
 * the readers. The organisation can be null until it loads. While it is null the name falls back
 * to a placeholder, the email and invite rows are hidden, and taps that would navigate do nothing.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.owner

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.businessaccount.ManagedBusinessAccount
import nl.nornedex.gourban.app.presentation.components.dialog.ActionDialogScreen
import nl.nornedex.gourban.app.presentation.components.dialog.actiondialogs.AddPaymentSourceFailedActionDialog
import nl.nornedex.gourban.app.presentation.components.dialog.actiondialogs.AddPaymentSourceSuccessActionDialog
import nl.nornedex.gourban.app.presentation.components.divider.DividerWithSpacing
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.presentation.components.switches.PrimarySwitch
import nl.nornedex.gourban.app.presentation.components.text.TextWithHeader
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen
import nl.nornedex.gourban.app.presentation.theme.neutral10
import nl.nornedex.gourban.app.presentation.theme.neutral40
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.neutral90
import nl.nornedex.gourban.app.presentation.theme.dividerColor
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.owner.dialog.BusinessAccountCreatedActionDialog
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.PaymentSourceFlow
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.show.DefaultPaymentSource
import nl.nornedex.gourban.app.presentation.ui.payment.paymentsources.show.DefaultPaymentSourceEmpty
import nl.nornedex.gourban.app.utils.share.shareCode

@Composable
fun BusinessAccountOwnerScreen(
    viewModel: BusinessAccountOwnerViewModel,
    navController: NavController
) {
    // Reading these State values through `by` delegates makes the screen recompose whenever the
    // view model changes the organisation, the loading flag or any dialog flag.
    val organisation by viewModel.organisation
    val isLoadingOrganisation by viewModel.organisationLoading
    val showAddPaymentFailedDialog by viewModel.showAddPaymentFailedDialog
    val showAddPaymentSuccessDialog by viewModel.showAddPaymentSuccessfulDialog
    val showBusinessAccountCreated by viewModel.showBusinessAccountCreated

    // rememberScrollState keeps the scroll offset across recompositions, so a dialog flag changing
    // does not jump the list back to the top.
    val verticalScrollState = rememberScrollState()

    ActionDialogScreen(
        content = {
            NavigationBarScreen(
                title = R.string.business_owner_details_title,
                onClick = { navController.popBackStack() },
                iconRes = R.drawable.ic_arrow_back,
                backgroundColor = neutral10,
                isLoading = isLoadingOrganisation
            ) {
                Column(modifier = Modifier.verticalScroll(state = verticalScrollState)) {
                    OrganisationInformationItems(viewModel, navController)
                    AddedPayments(viewModel, navController)
                }
            }
        },
        dialogs = listOf(
            {
                // Closing this dialog and pressing its positive button both call
                // hideBusinessAccountCreateDialog, so either action clears the flag that shows it.
                BusinessAccountCreatedActionDialog(
                    showBusinessAccountCreated,
                    viewModel::hideBusinessAccountCreateDialog,
                    viewModel::hideBusinessAccountCreateDialog,
                    organisation,
                )
                // The failed and success dialogs follow the same pattern: show is tied to a view
                // model flag, and both close and confirm call that flag's hide method.
                AddPaymentSourceFailedActionDialog(
                    show = showAddPaymentFailedDialog,
                    onClose = viewModel::hideAddPaymentFailedDialog,
                    onButtonPositive = viewModel::hideAddPaymentFailedDialog
                )
                AddPaymentSourceSuccessActionDialog(
                    show = showAddPaymentSuccessDialog,
                    onClose = viewModel::hideAddPaymentSuccessfulDialog,
                    onButtonPositive = viewModel::hideAddPaymentSuccessfulDialog
                )
            },
        )
    )
    // The error dialog is placed after ActionDialogScreen rather than inside its dialog list, so
    // it shows whenever the base view model reports an error.
    ShowBaseViewModelErrorDialog(viewModel = viewModel)
}

@Composable
private fun OrganisationInformationItems(
    viewModel: BusinessAccountOwnerViewModel,
    navController: NavController
) {
    val organisation by viewModel.organisation
    // collectAsState with no initial value turns this StateFlow into Compose state, so the switch
    // follows every value the flow emits.
    val drivingOnBusinessWallet = viewModel.drivingOnBusinessWallet.collectAsState()
    val rentalIsActive = viewModel.rentalIsActive
    val members = viewModel.members
    val memberRequests = viewModel.memberRequests

    Column(modifier = Modifier.padding(top = 24.dp)) {
        // The fallback string covers both a not-yet-loaded organisation and a loaded one without a
        // name.
        Text(
            text = organisation?.name
                ?: stringResource(R.string.business_owner_details_organization_name_fallback),
            modifier = Modifier.padding(horizontal = 24.dp),
            style = typography.h2
        )
        Spacer(Modifier.height(20.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TextWithHeader(
                header = stringResource(R.string.business_owner_details_business_travel_title),
                text = stringResource(R.string.business_owner_details_business_travel_subtitle)
            )
            // The switch's checked value comes from the view model's flow, not from local state. A
            // toggle only reaches the screen after onBusinessDrivingChanged leads to a new value
            // in drivingOnBusinessWallet.
            PrimarySwitch(
                drivingOnBusinessWallet.value,
                viewModel::onBusinessDrivingChanged
            )
        }
        // The active-rental note only appears while the view model reports a rental in progress.
        if (rentalIsActive.value) {
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.business_member_details_business_travel_active_rental_subtitle),
                style = typography.body2.copy(color = neutral40)
            )
        }
        Divider(
            modifier = Modifier
                .padding(top = 12.dp)
                .padding(horizontal = 24.dp),
            color = dividerColor
        )
        // Copying the email into a local val lets it smart-cast to non-null. The delegated
        // organisation property cannot be smart-cast.
        val email = organisation?.email
        if (email != null) {
            Spacer(Modifier.height(12.dp))
            TextWithHeader(
                header = stringResource(R.string.business_owner_details_email_title),
                text = email,
                modifier = Modifier.padding(horizontal = 24.dp)
            )
            Divider(
                modifier = Modifier
                    .padding(top = 12.dp)
                    .padding(horizontal = 24.dp),
                color = dividerColor
            )
        }
        // The whole employee summary is one tap target. It navigates to the employee list with the
        // organisation id, and a tap does nothing until the organisation has loaded.
        Column(modifier = Modifier.clickable {
            organisation?.let {
                navController.navigate(
                    BusinessAccountOwnerFragmentDirections.actionBusinessAccountOwnerFragmentToBusinessAccountEmployeeListFragment(
                        it.id
                    )
                )
            }
        }) {
            // The counts are the current sizes of the view model's members and member requests, so
            // the summary updates whenever either collection is read again on recomposition.
            EmployeesSummary(
                employeeCount = members.size,
                requestCount = memberRequests.size
            )
        }
        Divider(
            modifier = Modifier.padding(horizontal = 24.dp),
            color = dividerColor
        )
        // InviteEmployeesSection renders nothing when the organisation or its code is null. The
        // divider below it is still drawn.
        InviteEmployeesSection(organisation)
        DividerWithSpacing()
    }
}

@Composable
private fun AddedPayments(
    viewModel: BusinessAccountOwnerViewModel,
    navController: NavController
) {
    // Here organisation is kept as the State object, so it is read with .value rather than through
    // a delegate.
    val organisation = viewModel.organisation
    val paymentSources = viewModel.paymentSources
    val turkeyAsBillableBranch = viewModel.isTurkeyAsBillableBranch
    // The deeplink string is passed as a navigation argument to the manage-payment-sources screen.
    val deeplink = stringResource(R.string.business_owner_deeplink)

    // Without a loaded organisation there is nowhere to navigate to
    val directions = organisation.value?.let {
        BusinessAccountOwnerFragmentDirections.actionBusinessAccountOwnerFragmentToManagePaymentSourcesFragment(
            PaymentSourceFlow.BUSINESS,
            it.id,
            deeplink
        )
    }
    // An empty payment-source list shows the empty-state component, and any other list shows the
    // sources. Both use the same click lambda and the business flow.
    if (paymentSources.value.isEmpty()) {
        DefaultPaymentSourceEmpty(
            { directions?.let { navController.navigate(it) } },
            PaymentSourceFlow.BUSINESS
        )
    } else {
        DefaultPaymentSource(
            { directions?.let { navController.navigate(it) } },
            paymentSources.value,
            PaymentSourceFlow.BUSINESS,
            turkeyAsBillableBranch.value
        )
    }
    Divider(color = dividerColor)
}

@Composable
fun EmployeesSummary(
    employeeCount: Int,
    requestCount: Int,
) {
    // A non-zero request count builds the prefix plus the count in green. For requestCount = 3
    // that is the prefix followed by " 3" in the accent colour. A count of 0 uses the plain
    // no-requests string.
    val subtitle = if (requestCount != 0) {
        AnnotatedString(stringResource(R.string.business_owner_details_employees_subtitle_requests_prefix)) +
            AnnotatedString(" $requestCount", SpanStyle(color = norneDexGreen))
    } else {
        AnnotatedString(stringResource(R.string.business_owner_details_employees_subtitle_none))
    }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(id = R.drawable.ic_employees),
                tint = neutral70,
                contentDescription = null
            )
            Spacer(Modifier.width(12.dp))
            Column(
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start,
            ) {
                // The title string is formatted with employeeCount, so the same resource covers
                // every count.
                Text(
                    text = stringResource(R.string.business_owner_details_employees_title, employeeCount),
                    style = typography.h3.copy(color = neutral90)
                )
                Text(
                    text = subtitle,
                    style = typography.body2.copy(fontWeight = FontWeight.Bold)
                )

            }
        }
        // The chevron has no content description, so accessibility services skip it as decoration.
        Image(
            modifier = Modifier.size(24.dp),
            painter = painterResource(id = R.drawable.ic_chevron_right),
            contentDescription = null
        )
    }
}

@Composable
fun InviteEmployeesSection(
    organisation: ManagedBusinessAccount?,
) {
    val context = LocalContext.current
    // Only an organisation with a join code gets an invite row. Inside the branch the organisation
    // is non-null, because code was read from it.
    val code = organisation?.code
    if (code != null) {
        // The share text names the organisation by its name, falling back to its email when the
        // name is null, and then gives the code.
        val fullText = stringResource(
            R.string.business_owner_details_invite_employees_share_text,
            organisation.name ?: organisation.email,
            code
        )
        Column(modifier = Modifier
            .clickable {
                // Tapping anywhere in the row hands the full share text to shareCode, using the
                // context captured from LocalContext at composition time.
                shareCode(
                    context = context,
                    link = fullText
                )
            }
        ) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp)
                    .padding(horizontal = 24.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The visible subtitle embeds only the code, while the shared text also carries
                // the organisation's name or email.
                TextWithHeader(
                    header = stringResource(R.string.business_owner_details_invite_employees_title),
                    text = stringResource(
                        R.string.business_owner_details_invite_employees_subtitle,
                        code
                    )
                )
                Icon(
                    painter = painterResource(id = R.drawable.ic_share),
                    tint = neutral70,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
            }
        }
    }
}
