/*
 * Renders the business owner screen with the given view model and the NavController found from the
 * hosting view.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.businessaccount.owner

import android.view.View
import androidx.compose.runtime.Composable
import androidx.navigation.findNavController

@Composable
fun BusinessAccountOwnerContent(view: View, viewModel: BusinessAccountOwnerViewModel) {
    BusinessAccountOwnerScreen(viewModel, view.findNavController())
}
