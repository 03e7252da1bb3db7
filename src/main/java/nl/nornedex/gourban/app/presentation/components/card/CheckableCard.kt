/*
 * Draws a selectable card: caller content sits in a clickable box with a check icon over it, and
 * checked switches the border, background and icon. The card keeps no selection state, so the
 * caller must update checked in onClick.
 */
package nl.nornedex.gourban.app.presentation.components.card

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen
import nl.nornedex.gourban.app.presentation.theme.neutral10
import nl.nornedex.gourban.app.presentation.theme.success
import nl.nornedex.gourban.app.presentation.theme.textFieldOutline

@Composable
fun CheckableCard(
    checked: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    imageModifier: Modifier = Modifier.padding(12.dp),
    imageAlignment: Alignment = Alignment.TopEnd,
    content: @Composable () -> Unit
){
    val borderColor = if(checked) norneDexGreen else textFieldOutline
    val backgroundColor = if(checked) success else neutral10
    val icon = if(checked) R.drawable.ic_checked else R.drawable.ic_unchecked

    // The card always fills the width, and the caller's modifier goes to the inner Box, not to the
    // Card.
    Card(
        modifier = Modifier.fillMaxWidth( ),
        shape = RoundedCornerShape(8.dp),
        backgroundColor = backgroundColor,
        border = BorderStroke(1.dp, borderColor),
        elevation = 0.dp
    ) {
        // clickable sits on the Box, so a tap anywhere inside it, including on the icon, calls
        // onClick.
        Box(modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)){
            content()
            // Declared after content, so the Box draws the icon on top of it at imageAlignment;
            // passing a custom imageModifier drops the default 12dp padding.
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = imageModifier
                    .align(imageAlignment)
            )
        }
    }
}
