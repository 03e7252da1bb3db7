/*
 * Holds one cancellation tag's text and a mutable selected flag, initially unselected.
 */
package nl.nornedex.gourban.app.presentation.ui.map

data class CancellationTag(
    val text: String,
    var selected : Boolean = false
)
