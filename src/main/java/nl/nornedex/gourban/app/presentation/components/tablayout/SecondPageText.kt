/*
 * Renders one fixed text label, "Second page", with no parameters or state.
 */
package nl.nornedex.gourban.app.presentation.components.tablayout

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
fun SecondPage() {
    Text(text = "Second page")
}
