/*
 * Drives the damage photo camera flow against DamagePictureViewModel. Taking a picture stores a
 * rotated file in viewModel.picture, retry clears it, and the further action starts compression.
 * Once imageCompressed turns true, the file is posted as a fragment result and the screen pops
 * itself. Camera errors go to viewModel.showError and appear in the shared error dialog.
 */
package nl.nornedex.gourban.app.presentation.ui.damage.reportdamage.damagepicture

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.NavController
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.camera.CameraScreen
import nl.nornedex.gourban.app.presentation.components.error.ShowBaseViewModelErrorDialog
import nl.nornedex.gourban.app.utils.camera.ImageRotator

@Composable
fun DamagePictureScreen(
    fragment: DamagePictureFragment,
    navController: NavController,
    viewModel: DamagePictureViewModel,
) {
  val context = LocalContext.current
  // remember only caches the view model's MutableState objects, so reading their value still
  // recomposes this screen when the view model changes them.
  val picture = remember { viewModel.picture }
  val acceptPictureLoading = remember { viewModel.acceptPictureLoading }
  val imageCompressed = remember { viewModel.imageCompressed }
  // Once compressed, hand the picture back to the caller and leave the screen
  if (imageCompressed.value) {
    // Keyed on Unit, the effect starts once while imageCompressed stays true, so recomposition
    // does not post the result twice.
    LaunchedEffect(Unit) {
    fragment.setFragmentResult("picture_damage_request_key", bundleOf("selected_damage_picture_key" to picture.value))
    navController.popBackStack() }
  }
  CameraScreen(
    stringRes = R.string.vehicle_damage_report_camera_header,
    file = picture.value,
    onFurtherClick = { viewModel.compressImage(context) },
    enabled = !acceptPictureLoading.value,
    onRetryClick = remember(picture) { { picture.value = null } },
    onPictureTaken = { picture.value = it.let { ImageRotator.prepareAndStoreImageFile(context, it, it) } },
    onExceptionTriggered = { viewModel.showError(it) },
  )
  ShowBaseViewModelErrorDialog(viewModel = viewModel)
}
