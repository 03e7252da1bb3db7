/*
 * Lays out the body of an action dialog as a centred column. The close action and every button are
 * left to the caller.
 */
package nl.nornedex.gourban.app.presentation.components.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.presentation.components.button.CloseButtonDialog
import nl.nornedex.gourban.app.presentation.theme.typography

/**
 * Inside of an action dialog: close button, optional picture, title, description and the
 * dialog's button(s).
 */
@Composable
fun ActionDialogContent(
    closeClicked: () -> Unit,
    icon: Int?,
    title: String,
    description: String,
    customButton: @Composable () -> Unit
) {
    // The close button sits above the padded column, outside its 24 dp side and bottom padding.
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        CloseButtonDialog(onClose = closeClicked)
        Column(Modifier.padding(start = 24.dp, end = 24.dp, bottom = 24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // icon is a drawable resource id. With null, both the picture and its 16 dp gap are
            // left out, and the title moves to the top of the padded column.
            icon?.let {
                Image(painter = painterResource(it), contentDescription = null)
                Spacer(Modifier.height(16.dp))
            }
            // Title and description are centred both as blocks and line by line, so wrapped lines
            // stay centred too.
            Text(text = title, style = typography.h2, textAlign = TextAlign.Center)
            Spacer(Modifier.height(8.dp))
            Text(text = description, style = typography.body2, textAlign = TextAlign.Center)
            Spacer(Modifier.height(24.dp))
            // The slot spans the full width, but how wide the buttons really are is decided by
            // customButton's own modifiers.
            Box(Modifier.fillMaxWidth()) { customButton() }
        }
    }
}
