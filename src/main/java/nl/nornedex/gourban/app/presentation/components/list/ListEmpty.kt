/*
 * Renders the placeholder shown in place of an empty list. It takes resource ids and resolves them
 * itself.
 */
package nl.nornedex.gourban.app.presentation.components.list

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.presentation.theme.typography

/**
 * What an empty list shows: an icon, a title and an explanation, centred.
 */
@Composable
fun ListEmpty(
    @DrawableRes icon: Int,
    @StringRes title: Int,
    @StringRes subtitle: Int,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first; the 48 dp side padding narrows the centred text, so long
    // subtitles wrap well inside the screen edges.
    Column(modifier.padding(horizontal = 48.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // A null content description makes screen readers skip the picture.
        Image(painter = painterResource(icon), contentDescription = null)
        Spacer(Modifier.height(16.dp))
        // title and subtitle are string resource ids resolved at composition, so the texts follow
        // the current locale.
        Text(text = stringResource(title), style = typography.h2, textAlign = TextAlign.Center)
        Spacer(Modifier.height(8.dp))
        Text(text = stringResource(subtitle), style = typography.body2, textAlign = TextAlign.Center)
    }
}
