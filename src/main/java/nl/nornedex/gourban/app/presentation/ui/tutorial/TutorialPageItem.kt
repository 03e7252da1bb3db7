/*
 * Draws one tutorial page, with an image loaded by Coil on top and a title and subtitle beneath
 * it.
 */
package nl.nornedex.gourban.app.presentation.ui.tutorial

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage

@Composable
fun TutorialPageItem(page: TutorialPageContent) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The image source is the text of a string resource. The image takes all the height the
        // texts leave, which keeps them at the bottom, and shows loading content until the image
        // arrives.
        SubcomposeAsyncImage(
            model = stringResource(page.image),
            contentDescription = null,
            loading = TutorialPageItemComposables.loadingContent,
            modifier = Modifier.fillMaxWidth().weight(1f)
        )
        // The title has 8dp below it before the subtitle.
        Text(stringResource(page.title), style = MaterialTheme.typography.h1, modifier = Modifier.padding(24.dp, 24.dp, 24.dp, 8.dp))
        Text(stringResource(page.subtitle), style = MaterialTheme.typography.body2, modifier = Modifier.padding(horizontal = 24.dp))
    }
}
