/*
 * Shows one text value in a full-width, 56 dp tall outlined row and copies that value to the
 * clipboard when the row is tapped. The copy goes through the copyTextToClipboard extension on the
 * Context taken from the composition, and a trailing duplicate icon marks the row as copyable.
 */
package nl.nornedex.gourban.app.presentation.components.copycomponent

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.textFieldOutline
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.utils.context.copyTextToClipboard

@Composable
fun CopyCodeField(text: String) {
    // The context is read here, during composition, because composition locals such as
    // LocalContext cannot be read inside the click lambda, which runs outside composition.
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .border(BorderStroke(1.dp, textFieldOutline), RoundedCornerShape(8.dp))
            .clickable { context.copyTextToClipboard(text) }
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text all the width the icon leaves free, so the icon stays at the
        // right edge however long the text is.
        Text(text = text, modifier = Modifier.padding(horizontal = 8.dp).weight(1f), style = typography.body1.copy(color = neutral70))
        // With a null content description, accessibility services treat the icon as decorative and
        // announce only the text.
        Image(
            painter = painterResource(id = R.drawable.ic_duplicate),
            contentDescription = null,
        )
    }
}

@Preview
@Composable
private fun Preview() {
    CopyCodeField(text = "PKDE0A4")
}
