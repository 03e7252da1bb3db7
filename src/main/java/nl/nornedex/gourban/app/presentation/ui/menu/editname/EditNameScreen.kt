/*
 * Lets the user edit and save their first name. On first composition it asks the view model to
 * load the user. The text field writes straight into the view model's name state. The save button
 * calls updateUser and shows the view model's loading flag. Each update-success event navigates
 * back up, and view model errors are shown in a shared dialog.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.editname

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.textfield.PrimaryTextField
import nl.nornedex.gourban.app.presentation.theme.typography

@Composable
fun EditNameScreen(viewModel: EditNameViewModel, navController: NavController) {
    // The remembered values are the view model's own state holders, so UI reads and writes go
    // directly to view model state.
    val loadingState = remember { viewModel.isLoading }
    val nameState = remember { viewModel.name }
    val showNoNameAddedState = remember { viewModel.showNoNameAdded }

    // A constant key runs this once when the screen enters composition, not on each recomposition.
    LaunchedEffect(true) {
        viewModel.getUser()
    }

    // Each success event after a save pops this screen off the back stack.
    viewModel.updateUserSuccessEvent.collect {
        navController.navigateUp()
    }

    ShowBaseViewModelErrorDialog(viewModel)

    Column(modifier = Modifier.padding(24.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            text = stringResource(R.string.account_details_edit_header),
            style = typography.h1,
        )
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            text = stringResource(R.string.account_details_first_name_title),
            style = typography.h3,
        )
        Spacer(modifier = Modifier.height(4.dp))
        PrimaryTextField(
            value = nameState.value,
            hint = stringResource(R.string.field_first_name_hint),
            onValueChange = { value -> nameState.value = value },
            modifier = Modifier.fillMaxWidth(),
            isError = showNoNameAddedState.value,
            errorMessageRes = R.string.field_first_name_error_empty
        )
        // A weighted spacer takes the Column's leftover height and pushes the save button to the
        // bottom.
        Spacer(modifier = Modifier.weight(1f))
        CustomButton.Primary(
            { viewModel.updateUser() },
            stringResource(R.string.account_details_edit_button_save),
            isLoading = loadingState.value
        )
    }
}
