/*
 * Lets the user review a photo stored in a file and then either accept it or retake it. The
 * instruction text, the image and the button row are emitted with no container of their own, so
 * the caller's layout decides how they are arranged.
 */
package nl.nornedex.gourban.app.presentation.components.camera

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import java.io.File
import nl.nornedex.gourban.app.presentation.components.camera.camerabutton.AcceptPictureButton
import nl.nornedex.gourban.app.presentation.components.camera.camerabutton.RetryPictureButton
import nl.nornedex.gourban.app.presentation.theme.typography

@Composable
fun ReviewTakenPicture(
    @StringRes stringRes: Int,
    file: File,
    onFurtherClick: () -> Unit,
    enabled: Boolean,
    onRetryClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Text(
        text = stringResource(stringRes),
        modifier = Modifier.padding(24.dp),
        style = typography.body2
    )
    // Coil loads the image straight from the file. The caller's modifier is applied only here, and
    // FillWidth scales the picture to the available width.
    AsyncImage(
        model = file,
        contentDescription = null,
        modifier = modifier.fillMaxSize(),
        contentScale = ContentScale.FillWidth
    )
    // fillMaxWidth fixes the width first, so size(112.dp) only settles the height at 112dp.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .size(112.dp)
            .padding(horizontal = 24.dp)
    ) {
        // Only the accept button obeys enabled; the retry button below stays clickable.
        AcceptPictureButton(
            onClick = onFurtherClick,
            modifier = Modifier.align(Alignment.Center),
            enabled = enabled
        )
        RetryPictureButton(
            onClick = onRetryClick,
            modifier = Modifier.align(Alignment.CenterEnd)
        )
    }
}
