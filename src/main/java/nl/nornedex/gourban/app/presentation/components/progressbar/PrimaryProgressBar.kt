/*
 * Draws a full-width horizontal progress bar inside a Column, with an optional text label above
 * it. The caller's progress, colour and modifier go only to the LinearProgressIndicator, and the
 * track behind the filled part is always neutral20.
 */
package nl.nornedex.gourban.app.presentation.components.progressbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen
import nl.nornedex.gourban.app.presentation.theme.neutral20
import nl.nornedex.gourban.app.presentation.theme.typography

/**
 * progress is passed to the indicator unchanged, where 0f draws an empty track and 1f a fully
 * filled bar.
 */
@Composable
fun PrimaryProgressBar(progress: Float, modifier: Modifier = Modifier, label: String? = null, progressColor: Color = norneDexGreen) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top) {
        // The label and its 8dp gap are added only when label is non-null. With no label the bar
        // sits at the top of the Column.
        label?.let {
            Text(text = it, style = typography.body2)
            Spacer(Modifier.height(8.dp))
        }

        LinearProgressIndicator(
            progress = progress,
            modifier = modifier.fillMaxWidth(),
            color = progressColor,
            backgroundColor = neutral20,
        )
    }
}
