/*
 * Exposes the shared close-icon composable as a field of this object.
 */
package nl.nornedex.gourban.app.presentation.components.card

import androidx.compose.runtime.Composable

object ComposableSingletonsInformationCardKt {
    internal val closeIcon: @Composable () -> Unit = CloseIconLambda
}
