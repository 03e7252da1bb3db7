package nl.nornedex.gourban.app.presentation.components.card

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import nl.nornedex.gourban.app.R

/**
 * Shows the no-parking zone card; its close button does nothing.
 */
internal val NoParkingCardLambda: @Composable () -> Unit = {
    nl.nornedex.gourban.app.presentation.components.card.InformationCard(icon = R.drawable.ic_parking, title = stringResource(R.string.dashboard_popup_no_parking_zone_title), detailed = stringResource(R.string.dashboard_popup_no_parking_zone_subtitle), onClose = {})
}
