/*
 * Shows the view model's toast centred at the top with 24dp padding, and dismissing it calls
 * dismissToast.
 */
package nl.nornedex.gourban.app.presentation.ui.endride.picture

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.presentation.components.toast.NorneDexToast

@Composable
fun EndRidePictureToastOverlay(viewModel: EndRidePictureViewModel) {
    // remember keeps the view model's state objects across recompositions. The by delegate still
    // reads their current values, so changes to the toast data or its visibility recompose this
    // overlay.
    val toastData by remember { viewModel.toastData }
    val toastVisibility by remember { viewModel.toastVisibility }

    Box(modifier = Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.TopCenter) {
        NorneDexToast(
            data = toastData,
            onDismiss = { viewModel.dismissToast() },
            visible = toastVisibility,
        )
    }
}
