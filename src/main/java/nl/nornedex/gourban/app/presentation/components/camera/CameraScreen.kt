package nl.nornedex.gourban.app.presentation.components.camera

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.io.File
import nl.nornedex.gourban.app.presentation.theme.typography

/**
 * Screen content for the Take Picture step.
 * @param stringRes String resource to display (name of environment for example).
 * @param file File or null ; null -> Take a picture / File -> Review picture.
 * @param onFurtherClick Lambda when next button was clicked.
 * @param enabled Enables or disables the next button clickable.
 * @param onRetryClick Lambda when retry button was clicked.
 * @param onPictureTaken Lambda containing the taken picture file.
 */
@Composable
fun CameraScreen(
    @StringRes stringRes: Int,
    file: File?,
    onFurtherClick: () -> Unit,
    enabled: Boolean,
    onRetryClick: () -> Unit,
    onPictureTaken: (file: File) -> Unit,
    onExceptionTriggered: ((Exception) -> Unit),
    @DrawableRes maskRes: Int? = null
) {

    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {

        // The review and capture branches both sit inside the permission gate, so neither is
        // composed until camera permission is granted.
        CameraPermission {
            // A non-null file switches to review mode. Clearing it back to null from the caller
            // returns the screen to capture mode.
            if (file != null)
                // The weight(1f) modifier is created in this ColumnScope and passed down, so the
                // picture or camera fills the height left after the other children.
                ReviewTakenPicture(
                    stringRes = stringRes,
                    file = file,
                    onFurtherClick = onFurtherClick,
                    enabled = enabled,
                    onRetryClick = onRetryClick,
                    modifier = Modifier.weight(1f)
                )
            else
                TakePictureContent(
                    stringRes = stringRes,
                    onExceptionTriggered = onExceptionTriggered,
                    modifier = Modifier.weight(1f),
                    onPictureTaken = onPictureTaken,
                    maskRes = maskRes
                )

        }
    }
}

/**
 * Permission has been granted, take a picture of the environment.
 * /!\ At this step camera permission has been granted. /!\
 * @param stringRes String resource to display (name of environment for example).
 * @param onExceptionTriggered Lambda when an exception is thrown when taking a picture.
 * @param modifier Base modifier for this composable.
 * @param onPictureTaken Lambda containing the taken picture file.
 */
@Composable
fun TakePictureContent(
    @StringRes stringRes: Int,
    onExceptionTriggered: ((Exception) -> Unit),
    modifier: Modifier = Modifier,
    onPictureTaken: (file: File) -> Unit,
    @DrawableRes maskRes: Int? = null
) {

    // Text is emitted first so the label sits above the camera preview in the parent Column.
    Text(
        text = stringResource(id = stringRes),
        modifier = Modifier.padding(24.dp),
        style = typography.body2
    )

    // This composable assumes camera permission was already granted, so it is only called from
    // inside CameraPermission. When maskRes is null, no mask is passed to the camera.
    NorneDexCamera(
        modifier = modifier,
        onPictureTaken = onPictureTaken,
        onExceptionTriggered = onExceptionTriggered,
        drawableRIdMask = maskRes
    )
}
