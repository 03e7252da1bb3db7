package nl.nornedex.gourban.app.presentation.ui.menu.usermenu

import androidx.compose.runtime.Composable

/**
 * Holds a shared composable lambda so callers reuse one instance instead of allocating a new
 * lambda on each recomposition.
 */
object ComposableSingletons {
    // Share icon shown in the user menu
    internal var lambda1: @Composable () -> Unit = ShareIconLambda

}
