/*
 * Defines a lazy-list item body: a full-width box with 16dp padding that holds only the large
 * primary loading animation, centred. Because it is typed as a LazyItemScope lambda, it can be
 * passed directly as the content of a lazy-list item.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.rentalhistory

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.presentation.components.animation.LoadingAnimation

internal val LoadingItemLambda: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        LoadingAnimation.PrimaryBig(
            modifier = Modifier.align(Alignment.Center)
        )
    }
}
