/*
 * Defines the lazy-list item shown while ride pass history loads: a large primary loading
 * animation centred in a full-width box padded by 16dp.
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

import nl.nornedex.gourban.app.presentation.components.animation.LoadingAnimation

internal val LoadingItemContent: @Composable LazyItemScope.() -> Unit = {
    Box(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        // Centring works because the box spans the full width.
        LoadingAnimation.PrimaryBig(modifier = Modifier.align(Alignment.Center))
    }
}
