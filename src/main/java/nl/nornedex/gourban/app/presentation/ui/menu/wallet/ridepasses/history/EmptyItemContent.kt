/*
 * Defines the lazy-list item shown when ride pass history is empty: a padded box as wide as the
 * list, with the ride pass icon, title and subtitle centred in it.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.ridepasses.history

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.list.ListEmpty

internal val EmptyItemContent: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillParentMaxWidth()
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 40.dp)
    ) {
        ListEmpty(
            icon = R.drawable.ic_ride_pass,
            title = R.string.ridepasses_history_empty_title,
            subtitle = R.string.ridepasses_history_empty_subtitle,
            modifier = Modifier.align(Alignment.Center)
        )
    }
}
