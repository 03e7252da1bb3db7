package nl.nornedex.gourban.app.presentation.components.camera

import android.Manifest
import androidx.compose.runtime.Composable
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.permission.PermissionComponent

/**
 * General Permission content for the camera. The permission isn't granted, ask them to grant the
 * permission. Display the content provided when permission(s) are granted.
 * @param content Content displayed when permission(s) are granted.
 */
@Composable
fun CameraPermission(
  content: @Composable () -> Unit
) {
  // Only the single CAMERA permission is requested here, so content never depends on any other
  // grant. The denied title and subtitle resources are shown while it is missing.
  PermissionComponent(
    titleRes = R.string.permission_camera_photo_denied_title,
    descriptionRes = R.string.permission_camera_photo_denied_subtitle,
    permissions = listOf(Manifest.permission.CAMERA),
    content = content
  )
}
