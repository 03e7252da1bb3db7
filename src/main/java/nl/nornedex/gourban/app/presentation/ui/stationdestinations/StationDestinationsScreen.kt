/*
 * Lists stations with their distances in a lazy column inside NavigationBarScreen, and closes the
 * hosting activity from the bar's close icon. The screen reads the station list, the loading flag
 * and stationId from the view model. Each index is drawn by the item-content class, which calls
 * StationDestination with a SelectStationAction built from the context. On close, a stationId
 * other than -1 is first written as an OK result through setResult, and only then is the activity
 * finished, so the result is in place before finish hands it back.
 */
package nl.nornedex.gourban.app.presentation.ui.stationdestinations

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.branch.Branch
import nl.nornedex.gourban.app.presentation.components.navigation.navigationscreen.NavigationBarScreen
import nl.nornedex.gourban.app.presentation.theme.dividerColor
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.utils.roundOffDecimal
import nl.nornedex.gourban.app.utils.context.getActivity

/**
 * Intent extra key under which setResult stores the chosen station id.
 */
const val STATION_DESTINATIONS_RESULT = "STATION_DESTINATIONS_RESULT"

@Composable
fun StationDestinationsScreen(viewModel: StationDestinationsViewModel) {
    val context = LocalContext.current
    val stations = viewModel.stations
    val isLoading = viewModel.isLoading.value
    // The value -1 stands for no chosen station; in that case no result is set and the activity
    // finishes with whatever result it already holds.
    val onClose: () -> Unit = {
        if (viewModel.stationId != -1) {
            setResult(context, viewModel.stationId)
        }
        context.getActivity()?.finish()
    }
    NavigationBarScreen(
        title = R.string.dashboard_button_car_stations,
        onClick = onClose,
        iconRes = R.drawable.ic_close,
        isLoading = isLoading
    ) {
        LazyColumn {
            // Content type is null for every index, so all rows share one type; with no key given,
            // rows are keyed by position, and itemContent draws the row at each index.
            items(
                count = stations.size,
                contentType = StationDestinationsScreenStationDestinationsScreenInvokeInlinedItemsIndexedDefaultClosure2x1x2(stations),
                itemContent = { index -> StationDestinationsScreenStationDestinationsScreenInvokeInlinedItemsIndexedDefaultClosure2x1x3(stations, context).invoke(this, index) }
            )
        }
    }
}

@Composable
internal fun StationDestination(destination: Pair<Branch, Any?>, onSelect: (Pair<Branch, Any?>) -> Unit) {
    Column(Modifier.clickable { onSelect(destination) }) {
        Column(Modifier.padding(horizontal = 24.dp)) {
            Spacer(Modifier.height(16.dp))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text(destination.first.name, style = typography.h3.copy(fontWeight = FontWeight.Normal))
                // The pair's second value must be a Number, since the cast throws on null or any
                // other type; for example 2450 becomes 2.45, which then passes through
                // roundOffDecimal before the km text is appended.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Distance divided by 1000 and shown with the km unit
                    val distance = "${((destination.second as Number).toFloat() / 1000).roundOffDecimal()} ${stringResource(R.string.value_km)}"
                    Text(distance, style = typography.body2.copy(fontWeight = FontWeight.Bold))
                    Spacer(Modifier.width(16.dp))
                    val arrowIcon = painterResource(R.drawable.ic_chevron_right)
                    Icon(arrowIcon, contentDescription = null, tint = norneDexGreen)
                }
            }
            Spacer(Modifier.height(12.dp))
            Divider(color = dividerColor)
        }
    }
}

/**
 * Puts stationId in a fresh Intent and sets it with RESULT_OK on the activity reached from the
 * context; if no activity is found, nothing is set.
 */
internal fun setResult(context: Context, stationId: Int) {
    val result = Intent().apply { putExtra(STATION_DESTINATIONS_RESULT, stationId) }
    context.getActivity()?.setResult(Activity.RESULT_OK, result)
}
