/*
 * Exposes the no-parking information card composable as a field of this object.
 */
package nl.nornedex.gourban.app.presentation.components.card

import androidx.compose.runtime.Composable

object ComposableSingletonsTopSheetCardKt {
    internal val noParkingCard: @Composable () -> Unit = NoParkingCardLambda
}
