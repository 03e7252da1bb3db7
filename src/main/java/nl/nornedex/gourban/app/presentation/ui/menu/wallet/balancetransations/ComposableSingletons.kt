/*
 * Holds three composable lambdas for the balance transactions screen: a back arrow icon, a centred
 * loading row and an empty-state item. Each is a val on an object, so it is created once and the
 * same instance is reused rather than rebuilt on each recomposition. The last two take
 * LazyItemScope as receiver, so they can only run as lazy list item content.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.wallet.balancetransations

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.animation.LoadingAnimation
import nl.nornedex.gourban.app.presentation.components.list.ListEmpty
import nl.nornedex.gourban.app.presentation.theme.neutral70

internal object ComposableSingletonsBalanceTransactionsScreen {
    // Back navigation icon
    internal val lambda_1: @Composable () -> Unit = @Composable {
        // A null content description leaves the icon unlabelled for accessibility services.
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_back),
            contentDescription = null,
            tint = neutral70,
        )
    }

    // Loading row shown while transactions are being fetched
    internal val lambda_2: @Composable LazyItemScope.() -> Unit = @Composable {
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        ) {
            // Alignment.Center comes from the enclosing Box scope and centres the animation within
            // the padded full-width row.
            LoadingAnimation.PrimaryBig(modifier = Modifier.align(Alignment.Center))
        }
    }

    // Empty state shown when there are no transactions
    internal val lambda_3: @Composable LazyItemScope.() -> Unit = @Composable {
        // fillParentMaxHeight needs the LazyItemScope receiver and makes the item as tall as the
        // list viewport, so the message centres on screen.
        Box(modifier = Modifier
            .fillParentMaxHeight()
            .fillMaxWidth()
            .padding(
                horizontal = 24.dp,
                vertical = 40.dp,
            )
        ) {
            // ListEmpty receives resource ids for the icon and texts, not resolved strings.
            ListEmpty(
                icon = R.drawable.ic_transactions,
                title = R.string.rental_history_empty_title,
                subtitle = R.string.rental_history_empty_subtitle,
                modifier = Modifier.align(Alignment.Center),
            )
        }
    }
}
