/*
 * Shows the map screen's toast in a full-width box padded by 24 dp and centred at the top. It
 * takes the toast data and visibility from the view model and asks the view model to dismiss it.
 */
package nl.nornedex.gourban.app.presentation.ui.map.overlay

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
import nl.nornedex.gourban.app.presentation.ui.map.MapViewModel

@Composable
fun ToastOverlay(viewModel: MapViewModel) {
    // Because remember has no keys, it keeps the State objects from the first composition, while
    // the delegates still track changes to their values.
    val data by remember { viewModel.toastData }
    val showToast by remember { viewModel.toastVisibility }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        NorneDexToast(
            data = data,
            onDismiss = { viewModel.dismissToast() },
            visible = showToast
        )
    }
}
