/*
 * Lists the ride passes that can be bought under a title and reports taps back to the view model.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.ridepasses

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.packages.RentalPackage
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.menu.wallet.packages.PackageListItem

/**
 * A null selectedRidePass highlights nothing; a pass is highlighted when it equals the selected
 * one.
 */
@Composable
fun RidePassesListContent(ridePasses: List<RentalPackage>, selectedRidePass: RentalPackage?, viewModel: RidePassesViewModel) {
    Column(modifier = Modifier.padding(horizontal = 24.dp, vertical = 24.dp)) {
        Text(text = stringResource(R.string.buy_ride_pass_ride_passes_title), style = typography.h1)
        // Each pass gets a 16dp spacer above it, and this spacer also separates the first pass
        // from the title.
        ridePasses.forEach { ridePass ->
            Spacer(modifier = Modifier.height(16.dp))
            // Taps are only reported here; the highlight changes when the caller passes a new
            // selectedRidePass.
            PackageListItem(ridePass, ridePass == selectedRidePass) { viewModel.onRidePassClicked(ridePass) }
        }
    }
}
