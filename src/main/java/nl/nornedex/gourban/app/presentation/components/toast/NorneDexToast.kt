/*
 * Shows a toast card whose background color and icon come from its type, sliding in and out as
 * visible changes. When the data has a millisShown value and the toast is visible, a DelayedJob is
 * built whose action calls the newest dismiss callback. A DisposableEffect starts that job, and
 * cancels it whenever the job is replaced or leaves composition. The card body, with a close icon,
 * is handed to ToastContent together with that job and callback.
 */
package nl.nornedex.gourban.app.presentation.components.toast

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.animation.SlideDownAnimationComposable
import nl.nornedex.gourban.app.presentation.theme.mapElevation
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.shapes
import nl.nornedex.gourban.app.presentation.theme.success
import nl.nornedex.gourban.app.presentation.theme.warning
import nl.nornedex.gourban.app.presentation.theme.white
import nl.nornedex.gourban.app.utils.timer.DelayedJob

@Composable
fun NorneDexToast(data: ToastData, onDismiss: () -> Unit, visible: Boolean) {
    // The remembered job captures onClose, not onDismiss, so a new onDismiss passed on
    // recomposition is still the one called without rebuilding the job.
    val onClose by rememberUpdatedState(onDismiss)
    // Rebuilt only when millisShown or visible changes; a null millisShown or a hidden toast
    // yields null, so no timer exists.
    val job: DelayedJob? = remember(data.millisShown, visible) {
        data.millisShown?.let { millis ->
            if (visible) {
                // A DelayedJob is created and started when the toast becomes visible, so the
                // countdown begins then.
                DelayedJob(millis) {
                    onClose()
                }
            } else {
                null
            }
        }
    }
    // Keyed on the job instance: replacing it disposes the old effect, cancelling that timer
    // before the new one starts, and leaving composition cancels it too.
    DisposableEffect(job) {
        job?.startTimer()
        onDispose { job?.cancelTimer() }
    }

    val color: Color
    @DrawableRes val iconRes: Int

    // Exhaustive over ToastType, which is what lets the uninitialised vals above be definitely
    // assigned; a new type needs a branch here.
    when (data.type) {
        ToastType.WARNING -> {
            color = warning
            iconRes = R.drawable.ic_warning
        }
        ToastType.INFORMATION -> {
            color = white
            iconRes = R.drawable.ic_information
        }
        ToastType.SUCCESS -> {
            color = success
            iconRes = R.drawable.ic_success
        }
    }

    SlideDownAnimationComposable(visible = visible) {
        Card(
            shape = shapes.medium,
            backgroundColor = color,
            elevation = mapElevation
        ) {
            // ToastContent also receives the job and onClose; the trailing lambda is the close
            // icon, drawn without a content description.
            ToastContent(data, iconRes, job, onClose) {
                Icon(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = null,
                    tint = neutral70
                )
            }
        }
    }

}

/**
 * Stacks one toast per type; none sets millisShown, so no timer is created.
 */
@Composable
@Preview
private fun Preview() {
    val warningData = ToastData(
        type = ToastType.WARNING,
        title = R.string.dashboard_popup_no_parking_zone_title,
        description = null,
    )
    val successData = ToastData(
        type = ToastType.SUCCESS,
        title = R.string.dashboard_popup_no_parking_zone_title,
        description = null,
    )
    val informationData = ToastData(
        type = ToastType.INFORMATION,
        title = R.string.dashboard_popup_no_parking_zone_title,
        description = R.string.dashboard_popup_no_parking_zone_subtitle,
    )
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,

        ) {
        NorneDexToast(
            data = warningData,
            {},
            true
        )
        Spacer(modifier = Modifier.height(8.dp))
        NorneDexToast(
            data = successData,
            {},
            true
        )
        Spacer(modifier = Modifier.height(8.dp))
        NorneDexToast(
            data = informationData,
            {},
            true
        )
    }
}
