/*
 * Draws one toast row: an icon, a title, an optional description and a close control the caller
 * supplies. Tapping close cancels the given DelayedJob timer, if there is one, and then calls
 * onClose. Both texts come from ToastData.
 */
package nl.nornedex.gourban.app.presentation.components.toast

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.utils.timer.DelayedJob

/**
 * Icon, title and optional description of a toast, with closeIcon at the end; closing stops the
 * auto-close timer and calls onClose.
 */
@Composable
fun ToastContent(
    data: ToastData,
    @DrawableRes iconRes: Int,
    job: DelayedJob?,
    onClose: () -> Unit,
    closeIcon: @Composable () -> Unit
) {
    Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Image(painter = painterResource(iconRes), contentDescription = null, modifier = Modifier.size(24.dp))
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the texts all the width between the icon and the close button, so long
        // text wraps instead of pushing the button away.
        Column(Modifier.weight(1f)) {
            Text(text = stringResource(data.title), style = typography.h3)
            (data.description?.let { stringResource(it) } ?: data.descriptionString)?.let {
                Text(text = it, style = typography.body2)
            }
        }
        // The cancel comes before onClose. A null job only skips that step.
        IconButton(onClick = { job?.cancelTimer(); onClose() }, modifier = Modifier.size(24.dp)) { closeIcon() }
    }
}
