/*
 * Shows the damages already recorded for a vehicle, with a button to report a new one.
 * ExistingDamageScreen reads the damage list and loading flag from ExistingDamageViewModel. It
 * shows ExistingDamageView when the list has entries and NoDamageView when it is empty. Both views
 * navigate to the report-damage fragment with the same action. Because the list starts empty, the
 * empty-state view is what sits behind the loading indicator until the damages arrive.
 */
package nl.nornedex.gourban.app.presentation.ui.damage.existingdamage

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import io.ktor.client.HttpClient
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleDamage
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleType
import nl.nornedex.gourban.app.data.network.NorneDexApi
import nl.nornedex.gourban.app.data.repository.vehicle.VehicleRepository
import nl.nornedex.gourban.app.data.repository.vehicle.vehiclePartCodeToLocalString
import nl.nornedex.gourban.app.presentation.components.form.FormComponent
import nl.nornedex.gourban.app.presentation.components.form.ScrollableFormComponent
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.presentation.theme.neutral20
import nl.nornedex.gourban.app.presentation.theme.neutral90
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.damage.components.ShowDamages
import nl.nornedex.gourban.app.utils.context.getActivity

@Composable
fun ExistingDamageScreen(
    viewModel: ExistingDamageViewModel,
    navController: NavController
) {
    // remember keeps the same snapshot state list across recompositions, and items the view model
    // adds later still trigger recomposition because the list itself is observable.
    val damages = remember { viewModel.damages }
    val loadingDamages = remember { viewModel.loadingDamages }
    val context = LocalContext.current
    // The close icon finishes the hosting activity instead of popping the navigation stack, so it
    // leaves the whole screen; when getActivity returns null the tap does nothing.
    NavigationBarScreen(
        R.string.vehicle_damage_title,
        onClick = { context.getActivity()?.finish() },
        R.drawable.ic_close,
        isLoading = loadingDamages.value
    ) {
        if (damages.isEmpty()) {
            NoDamageView(navController, viewModel.vehicleType)
        } else {
            ExistingDamageView(
                navController, damages, viewModel.vehicleType
            )
        }
    }
}

@Composable
fun ExistingDamageView(
    navController: NavController,
    damages: List<VehicleDamage>,
    vehicleType: VehicleType
) {
    ScrollableFormComponent(
        onClickFormButton = {
            navController.navigate(
                ExistingDamageFragmentDirections.actionExistingDamageFragmentToReportDamageFragment()
            )
        },
        stringRes = R.string.vehicle_damage_button_report_damage,
        enabled = true
    ) {
        Column(verticalArrangement = Arrangement.Top) {
            // The damage diagram receives only the location of each damaged part, in list order.
            ShowDamages(damages.map { it.part.location }, vehicleType)
            Text(
                stringResource(R.string.vehicle_damage_list_title),
                style = typography.body2.copy(color = neutral90, fontWeight = FontWeight.Bold)
            )
            Spacer(modifier = Modifier.height(16.dp))
            damages.forEach {
                // The part title is looked up as a part code; when the lookup returns null, the
                // raw title is shown as it is.
                TextItem(vehiclePartCodeToLocalString(it.part.title, LocalContext.current) ?: it.part.title)
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

@Composable
fun NoDamageView(navController: NavController, vehicleType: VehicleType) {
    FormComponent(
        onClickFormButton = {
            navController.navigate(
                ExistingDamageFragmentDirections.actionExistingDamageFragmentToReportDamageFragment()
            )
        },
        stringRes = R.string.vehicle_damage_button_report_damage,
        enabled = true
    ) {
        // weight(1f) makes the column take the height left over inside the form, so the centred
        // image and texts sit in that remaining space.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 24.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(
                    when (vehicleType) {
                        VehicleType.SCOOTER_45, VehicleType.MOPED -> R.drawable.ic_damages_45_scooter
                        VehicleType.E_BIKE -> R.drawable.ic_damages_bike
                        VehicleType.CAR -> R.drawable.ic_damages_car
                        else -> R.drawable.ic_damages_scooter
                    }
                ), contentDescription = null, modifier = Modifier.width(148.dp)
            )
            Spacer(modifier = Modifier.height(40.dp))
            Text(
                stringResource(R.string.vehicle_damage_no_damage_header),
                style = typography.h1.copy(textAlign = TextAlign.Center)
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                stringResource(R.string.vehicle_damage_no_damage_body),
                style = typography.body1.copy(textAlign = TextAlign.Center)
            )
        }
    }
}

/**
 * Draws one list row: the text, then a 1 dp divider with 16 dp of space on each side, so every
 * row, the last one included, ends with a divider.
 */
@Composable
fun TextItem(text: String) {
    Text(text)
    Spacer(modifier = Modifier.height(16.dp))
    Box(Modifier.fillMaxWidth().height(1.dp).background(neutral20))
    Spacer(modifier = Modifier.height(16.dp))
}

/**
 * The preview builds a real repository around a fresh HttpClient with vehicle id 0, and the view
 * model's init calls runAsync to load damages as soon as it is created.
 */
@Preview
@Composable
private fun Preview() {
    ExistingDamageScreen(
        viewModel = ExistingDamageViewModel(
            vehicleRepository = VehicleRepository(NorneDexApi(HttpClient()), LocalContext.current),
            vehicleId = 0,
            vehicleType = VehicleType.CAR,
        ),
        navController = NavController(LocalContext.current),
    )
}
