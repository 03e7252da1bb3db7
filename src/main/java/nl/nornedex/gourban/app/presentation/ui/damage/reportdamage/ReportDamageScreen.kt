/*
 * Builds the vehicle damage report form in Compose. All of its state comes from
 * ReportDamageViewModel. ReportDamageScreen wraps the form in a navigation bar screen, and its
 * confirm button sends the vehicle id, station id and location to reportDamage. ScreenContent
 * shows the selected damage part, a description field and a row of photos, each with an error
 * message when the view model's matching flag is set. When reportingSucceeded becomes true, the
 * hosting activity gets RESULT_OK with a success extra and is finished.
 */
package nl.nornedex.gourban.app.presentation.ui.damage.reportdamage

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.mapbox.geojson.Point
import java.io.File
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.vehicle.VehicleType
import nl.nornedex.gourban.app.presentation.components.button.selector.TextSelectorButton
import nl.nornedex.gourban.app.presentation.components.error.ErrorText
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.presentation.components.form.ScrollableFormComponent
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.presentation.components.textfield.PrimaryTextField
import nl.nornedex.gourban.app.presentation.theme.neutral10
import nl.nornedex.gourban.app.presentation.theme.neutral20
import nl.nornedex.gourban.app.presentation.theme.orange50
import nl.nornedex.gourban.app.presentation.theme.shapes
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.ui.damage.components.ShowDamages
import nl.nornedex.gourban.app.utils.context.getActivity
import nl.nornedex.gourban.app.utils.modifier.dashedBorder

@Composable
fun ReportDamageScreen(
    viewModel: ReportDamageViewModel,
    navController: NavController,
    vehicleId: Int,
    stationId: Int,
    vehicleType: VehicleType,
    location: Point?
) {
    // Read through a delegate, so the screen recomposes whenever the view model flips this flag;
    // while it is true the confirm button is disabled.
    val reportingDamage by viewModel.reportingDamage

    // Checked on every composition. The extra REPORT_DAMAGE_SUCCESSFUL set to true tells whoever
    // started the activity that the report went through. If getActivity returns null, the safe
    // calls set no result and finish nothing.
    if(viewModel.reportingSucceeded.value) {
        val resultIntent = Intent()
        resultIntent.putExtra("REPORT_DAMAGE_SUCCESSFUL", true)
        LocalContext.current.getActivity()?.setResult(Activity.RESULT_OK, resultIntent)
        LocalContext.current.getActivity()?.finish()
    }

    // Shows the view model's error dialog above the form content.
    ShowBaseViewModelErrorDialog(viewModel = viewModel)
    NavigationBarScreen(
        R.string.vehicle_damage_report_title,
        onClick = { navController.navigateUp() },
        R.drawable.ic_arrow_back
    ) {
        // Disabling the button while reportingDamage is true stops a second reportDamage call from
        // starting before the first one ends.
        ScrollableFormComponent(
            onClickFormButton = {
                viewModel.reportDamage(vehicleId, stationId, location)
            },
            stringRes = R.string.button_confirm,
            enabled = !reportingDamage
        ) {
            ScreenContent(
                model = viewModel,
                controller = navController,
                type = vehicleType
            )
        }
    }
}

@Composable
private fun ScreenContent(
    model: ReportDamageViewModel,
    controller: NavController,
    type: VehicleType
) {
    // The first three are state holders, not values, so the click and change lambdas below always
    // see the latest value. The three error flags are read as values here, so Compose tracks them.
    val damage = model.damage
    val description = model.damageDescription
    val imageList = model.images
    val showNoImageAdded = model.showNoImageAdded.value
    val showNoDamageAdded = model.showNoDamageAdded.value
    val showNoDescriptionAdded = model.showNoDescriptionAdded.value

    // Only one part can be selected, so the nullable damage becomes a list of zero or one
    // locations for the vehicle drawing.
    ShowDamages(
        damageParts = damage.value?.let { part -> listOf(part).map { it.location } } ?: emptyList(),
        type = type
    )

    Text(
        text = stringResource(R.string.vehicle_damage_report_field_part_selection_title),
        style = typography.h3
    )

    Spacer(modifier = Modifier.height(8.dp))

    // Shows the selected part's title, or the hint when none is chosen. selected is true only when
    // a title exists. Tapping opens the damage list destination and passes the current selection,
    // which may be null.
    TextSelectorButton(
        text = damage.value?.title
            ?: stringResource(R.string.vehicle_damage_report_field_part_selection_hint),
        onClick = { controller.navigate(ReportDamageFragmentDirections.actionReportDamageFragmentToDamageListFragment(damage.value)) },
        selected = damage.value?.title != null,
        isError = showNoDamageAdded,
        errorMessage = R.string.vehicle_damage_report_field_part_selection_error_empty
    )

    Spacer(modifier = Modifier.height(16.dp))

    // Each keystroke is written straight into the view model's state, so the field always shows
    // what the view model holds.
    PrimaryTextField(
        value = description.value,
        hint = stringResource(R.string.vehicle_damage_report_field_problem_description_hint),
        onValueChange = { model.damageDescription.value = it },
        singleLine = false,
        isError = showNoDescriptionAdded,
        errorMessageRes = R.string.vehicle_damage_report_field_problem_description_error_empty
    )

    Spacer(modifier = Modifier.height(16.dp))

    // The error text under the images appears only when the view model sets showNoImageAdded.
    SelectedImages(
        images = imageList,
        navController = controller,
        viewModel = model
    )
    ErrorText(
        visible = showNoImageAdded,
        messageRes = R.string.vehicle_damage_report_image_grid_error_empty
    )
}

@Composable
fun SelectedImages(
    images: List<File>,
    navController: NavController,
    viewModel: ReportDamageViewModel
) {
    // The row holds weighted cells of equal width, each kept square by aspectRatio(1f).
    val size = images.size
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start
    ) {
        // Each remove lambda captures its own index, so removeImage gets the position the photo
        // had when the row was drawn.
        for (index in images.indices) {
            SelectedImageItem(
                file = images[index],
                onClick = { viewModel.removeImage(index) },
                modifier = Modifier
                    .weight(1f)
                    .aspectRatio(1f)
            )
        }
        // Below four images, an add tile plus 3 - size spacers keep the row at four cells. For
        // size 1 the range 3 until 5 adds 2 spacers, giving 1 + 1 + 2 = 4. For size 3 the range 5
        // until 5 is empty, giving 3 + 1 = 4. At four images there is no add tile.
        if (size < 4) {
            AddImageItem(
                navController,
                modifier = Modifier
                    .weight(1f)
                    .aspectRatio(1f)
            )
            // Empty slots keep the remaining columns at equal width
            for (i in 2 + size until 5) {
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                )
            }
        }
    }
}

@Composable
fun SelectedImageItem(file: File, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The card fills the cell inside 4dp of padding. The 16dp close button is placed afterwards,
    // so it draws on top at the top-end corner.
    Box(
        modifier = modifier.padding(start = 0.dp, bottom = 0.dp)
    ) {
        Card(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(4.dp)
                .fillMaxSize(),
            shape = shapes.small,
        ) {
            // Coil loads the image from the file asynchronously. FillBounds stretches the picture
            // to the square cell without keeping its aspect ratio.
            AsyncImage(
                model = file,
                contentDescription = null,
                modifier = modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds,
            )
        }
        // The onClick passed in from SelectedImages removes this photo by its index.
        IconButton(
            onClick = onClick,
            modifier = Modifier
                .size(16.dp)
                .align(Alignment.TopEnd)
        ) {
            Icon(
                painterResource(R.drawable.ic_close_circle_48dp),
                stringResource(
                    R.string.button_remove_item
                ),
                tint = orange50
            )
        }
    }
}

@Composable
fun AddImageItem(navController: NavController, modifier: Modifier = Modifier) {
    // The dashed border uses the same small shape as the card, so the outline follows the rounded
    // corners.
    Card(
        modifier = modifier
            .padding(4.dp)
            .dashedBorder(
                1.dp,
                neutral20,
                shapes.small,
                8f,
                8f
            ),
        shape = shapes.small,
        backgroundColor = neutral10,
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            // The button covers half the card's size, centred. Tapping it hands the NavController
            // to imagePickerClick, which starts picking a photo.
            IconButton(
                onClick = {
                    imagePickerClick(navController = navController)
                }, modifier = Modifier
                    .fillMaxSize(.5f)
                    .align(Alignment.Center)
            ) {
                Icon(
                    painterResource(R.drawable.ic_add_photo_256dp),
                    stringResource(
                        R.string.button_add_image
                    ),
                    tint = neutral20
                )
            }
        }
    }
}
