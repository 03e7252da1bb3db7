package nl.nornedex.gourban.app.presentation.ui.stationdestinations

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import unnamed.spacer

/**
 * Internal class that contains composable lambdas.
 * 
 * @suppress
 */
object ComposableSingletons {
	/**
	 * Holds the spacer lambda as one shared instance, so every list item reuses it instead of
	 * building a new lambda each recomposition.
	 */
	@Suppress("ClassName")
	object StationDestinationsScreenKt {
		// List item content: a 12-unit spacer
		internal val lambda_1: @Composable LazyItemScope.(Int) -> Unit = { spacer(12, Modifier) }
	}
}
