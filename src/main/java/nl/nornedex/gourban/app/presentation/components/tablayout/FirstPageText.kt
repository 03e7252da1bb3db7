/*
 * Renders one fixed text label, "First page", with no parameters or state.
 */
package nl.nornedex.gourban.app.presentation.components.tablayout

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
fun FirstPage() {
    Text(text = "First page")
}
