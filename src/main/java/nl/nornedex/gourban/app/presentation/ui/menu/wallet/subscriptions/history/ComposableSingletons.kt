/*
 * Holds two reusable lazy-list item lambdas for the subscriptions history: a loading animation and
 * an empty state with icon, title and subtitle. Both are stored as values in a single object, so
 * each lambda is created once and reused wherever an item slot needs it.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.subscriptions.history

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.animation.LoadingAnimation
import nl.nornedex.gourban.app.presentation.components.list.ListEmpty

/**
 * List items of the subscriptions history: the loading indicator and the empty state.
 */
internal object ComposableSingletons {
  /**
   * The full-width box with 16dp padding gives the centered animation a row of its own inside the
   * list.
   */
  public val loadingItem: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
    ) {
      LoadingAnimation.PrimaryBig(modifier = Modifier.align(Alignment.Center))
    }
  }

  /**
   * The LazyItemScope receiver is what allows fillParentMaxSize, which sizes this item to the
   * list's viewport so the empty message is centered on the visible area.
   */
  public val emptyItem: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillParentMaxSize()
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 40.dp),
    ) {
      ListEmpty(
          icon = R.drawable.ic_subscription,
          title = R.string.subscriptions_history_empty_title,
          subtitle = R.string.subscriptions_history_empty_subtitle,
          modifier = Modifier.align(Alignment.Center),
      )
    }
  }
}
