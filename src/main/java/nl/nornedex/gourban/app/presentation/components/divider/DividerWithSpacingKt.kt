/*
 * Draws a section break: a full-width 16 dp band filled with neutral10, with a divider in
 * dividerColor above and below it.
 */
package nl.nornedex.gourban.app.presentation.components.divider

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.presentation.theme.dividerColor
import nl.nornedex.gourban.app.presentation.theme.neutral10
import androidx.compose.foundation.layout.Spacer

@Composable
fun DividerWithSpacing() {
    Divider(
        color = dividerColor
    )
    // The spacer has no content, so its 16 dp height and its fill are all that separate the two
    // dividers.
    Spacer(
        modifier = Modifier
            .height(16.dp)
            .background(neutral10)
            .fillMaxWidth()
    )
    Divider(
        color = dividerColor
    )
}
