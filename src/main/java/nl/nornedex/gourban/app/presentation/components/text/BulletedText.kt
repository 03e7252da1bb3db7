/*
 * Shows one line of text after a small check-mark drawable. The row is start-aligned and
 * vertically centred, so the 12dp icon lines up with the middle of the text.
 */
package nl.nornedex.gourban.app.presentation.components.text

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.theme.typography

@Composable
fun BulletedText(text: String, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is decorative, so contentDescription is null and accessibility services read
        // only the text.
        Image(
            painter = painterResource(id = R.drawable.ic_checked),
            contentDescription = null,
            modifier = Modifier.size(12.dp)
        )
        Spacer(modifier = Modifier.width(12.dp))
        // Uses the theme's body2 style with the font size raised to 16sp; copy keeps every other
        // property of that style.
        Text(
            text = text,
            style = typography.body2.copy(fontSize = 16.sp)
        )
    }
}
