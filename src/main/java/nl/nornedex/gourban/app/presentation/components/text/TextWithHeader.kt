/*
 * Stacks a header above its body text in a top- and start-aligned column. The header uses h3 style
 * and the body uses body1, both recoloured to neutral90.
 */
package nl.nornedex.gourban.app.presentation.components.text

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.presentation.theme.neutral90
import nl.nornedex.gourban.app.presentation.theme.typography

@Composable
fun TextWithHeader(
    header: String,
    text: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = header,
            style = typography.h3.copy(color = neutral90)
        )
        // A fixed 4dp gap separates the header from the body. The caller's modifier applies only
        // to the Column, not to either Text.
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = text,
            style = typography.body1.copy(color = neutral90)
        )
    }
}
