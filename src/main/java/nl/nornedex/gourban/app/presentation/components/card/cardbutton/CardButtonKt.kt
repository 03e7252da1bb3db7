/*
 * Wraps a button in a full-width raised card, with the content inset 24 dp at the sides and top
 * and 32 dp at the bottom.
 */
@file:JvmName("CardButtonKt")

package nl.nornedex.gourban.app.presentation.components.card.cardbutton

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun CardButton(
    modifier: Modifier = Modifier,
    button: @Composable () -> Unit
) {
    // Only the top corners are rounded; the bottom corners keep the default of zero, which leaves
    // the lower edge square.
    val shape = RoundedCornerShape(
        topStart = 24.dp, topEnd = 24.dp
    )
    val elevation = 10.dp
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = shape,
        elevation = elevation
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(top = 24.dp, bottom = 32.dp)
        ) {
            button()
        }
    }
}
