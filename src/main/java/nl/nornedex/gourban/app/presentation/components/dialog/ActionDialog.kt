/*
 * Builds popup dialogs that sit at the bottom of the screen, with a title, a description, an
 * optional icon and one or two action buttons. Each public variant picks a button layout and
 * passes it to PopUpActionDialog. That function hands visibility and dismissal to PopUpComposable
 * and places a full-width card, and ActionDialog passes the close handler and buttons on to
 * ActionDialogContent. ActionDialogScreen stacks a screen's content under any number of these
 * dialogs. Button labels are string resource IDs, resolved with stringResource when composed.
 */
package nl.nornedex.gourban.app.presentation.components.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.presentation.components.button.CustomButton
import nl.nornedex.gourban.app.presentation.components.popup.PopUpComposable
import nl.nornedex.gourban.app.presentation.theme.mapElevation
import nl.nornedex.gourban.app.presentation.theme.shapes

@Composable
fun ActionDialogScreen(
    content: @Composable () -> Unit,
    dialogs: List<@Composable () -> Unit>
) {
    // Fills the whole screen so that each dialog's popup can position itself over the full area
    // rather than a wrapped size.
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        content()
        // Box draws its children in order, so the dialogs paint above the content, and a later
        // dialog in the list paints above an earlier one.
        dialogs.forEach { dialog -> dialog() }
    }
}

@Composable
fun DoubleActionButtonDialog(
    icon: Int?,
    title: String,
    description: String,
    onClose: () -> Unit,
    onButtonPositive: () -> Unit,
    buttonTextPositive: Int,
    onButtonNegative: () -> Unit,
    buttonTextNegative: Int,
    openDialog: Boolean,
    modifier: Modifier = Modifier,
    onDismiss: (() -> Unit)? = null
) {
    // The buttons are stacked vertically, and each one calls onClose before its own action, so the
    // caller does not have to hide the dialog itself.
    PopUpActionDialog(
        icon = icon,
        title = title,
        description = description,
        customButton = {
            // Both buttons close the dialog along with running their own action
            DoubleButtonComponent(
                primaryAction = { onClose(); onButtonPositive() },
                primaryLabelId = buttonTextPositive,
                secondaryAction = { onClose(); onButtonNegative() },
                secondaryLabelId = buttonTextNegative
            )
        },
        closeClicked = onClose,
        openDialog = openDialog,
        onDismiss = onDismiss,
        modifier = modifier
    )
}


@Composable
fun PositiveActionButtonDialog(
    icon: Int?,
    title: String,
    description: String,
    onButtonPositive: () -> Unit,
    buttonText: Int,
    openDialog: Boolean,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    onDismissRequest: (() -> Unit)? = null
    ) {
    // The nullable dismiss callback is passed on unchanged; leaving it null keeps whatever
    // PopUpComposable does by default.
    val onDismiss = onDismissRequest
    PopUpActionDialog(
        icon = icon,
        title = title,
        description = description,
        customButton = {
            CustomButton.PrimaryMedium(
                onButtonPositive,
                stringResource(buttonText)
            )
        },
        closeClicked = onClose,
        openDialog = openDialog,
        onDismiss = onDismiss,
        modifier = modifier
    )
}

@Composable
fun PopUpActionDialog(
    icon: Int?,
    title: String,
    description: String,
    customButton: @Composable () -> Unit,
    closeClicked: () -> Unit,
    openDialog: Boolean,
    modifier: Modifier = Modifier,
    onDismiss: (() -> Unit)? = null
) {
    // The caller's modifier goes to the popup, not the card; the card always gets its own
    // bottom-centre alignment and 24/24/28 dp padding.
    PopUpComposable(
        modifier = modifier,
        visible = openDialog,
        onDismiss = onDismiss,
        content = {
            ActionDialog(
                icon = icon,
                title = title,
                description = description,
                customButton = customButton,
                closeClicked = closeClicked,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(start = 24.dp, end = 24.dp, bottom = 28.dp),
            )
        }
    )
}

@Composable
private fun ActionDialog(
    icon: Int?,
    title: String,
    description: String,
    customButton: @Composable () -> Unit,
    closeClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // fillMaxWidth together with the 24 dp side padding set in PopUpActionDialog makes the card
    // span the width minus 48 dp.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = shapes.medium,
        elevation = mapElevation,
    ) {
        ActionDialogContent(
            closeClicked = closeClicked,
            icon = icon,
            title = title,
            description = description,
            customButton = { customButton() }
        )
    }
}

@Composable
private fun DoubleButtonComponent(
    primaryAction: () -> Unit,
    primaryLabelId: Int,
    secondaryAction: () -> Unit,
    secondaryLabelId: Int,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
        // The top button carries the positive action and label, and the bottom one the negative,
        // separated by a 16 dp gap.
        CustomButton.SecondaryMedium(
            primaryAction,
            stringResource(primaryLabelId),
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(modifier = Modifier.height(16.dp))
        CustomButton.PrimaryMedium(
            secondaryAction,
            stringResource(secondaryLabelId),
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Differs from the overload above by parameter order (onClose comes after openDialog) and by
 * layout; here the buttons do not call onClose, so closing is left to the caller.
 */
@Composable
fun DoubleActionButtonDialog(
    icon: Int?,
    title: String,
    description: String,
    onButtonPositive: () -> Unit,
    buttonTextPositive: Int,
    onButtonNegative: () -> Unit,
    buttonTextNegative: Int,
    openDialog: Boolean,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    onDismiss: (() -> Unit)? = null
) {
    PopUpActionDialog(
        icon = icon,
        title = title,
        description = description,
        customButton = {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start
            ) {
                // The negative button is on the left and the positive on the right, the reverse of
                // the vertical overload's top-to-bottom order.
                CustomButton.SecondaryMedium(
                    onButtonNegative,
                    stringResource(buttonTextNegative),
                    modifier = Modifier.weight(1f)
                )
                Spacer(modifier = Modifier.width(16.dp))
                CustomButton.PrimaryMedium(
                    onButtonPositive,
                    stringResource(buttonTextPositive),
                    modifier = Modifier.weight(1f)
                )
            }
        },
        closeClicked = onClose,
        openDialog = openDialog,
        onDismiss = onDismiss,
        modifier = modifier
    )
}
