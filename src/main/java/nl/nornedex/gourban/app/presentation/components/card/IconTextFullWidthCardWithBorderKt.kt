/*
 * Draws a full-width, clickable, outlined card whose row holds an optional icon, a text column and
 * optional trailing content. The public function builds the card shell and the row. It then hands
 * the left side to a private RowScope extension, which needs the row's scope to give its column a
 * weight. Callers choose which parts appear only by passing null or non-null values. Nothing is
 * kept between recompositions.
 */
package nl.nornedex.gourban.app.presentation.components.card

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.presentation.components.text.TextWithPlaceholderBold
import nl.nornedex.gourban.app.presentation.theme.neutral10
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.textFieldOutline
import nl.nornedex.gourban.app.presentation.theme.typography

/**
 * A Card that takes an onClick parameter is marked experimental in compose material, so the opt-in
 * is required.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun IconTextFullWidthCardWithBorder(
    @DrawableRes icon: Int?,
    title: String,
    textPrefix: String?,
    textSuffix: String? = null,
    @StringRes textRes: Int? = null,
    subtitle: String? = null,
    style: TextStyle = typography.body2,
    onClick: () -> Unit,
    content: (@Composable () -> Unit)? = null,
) {
    // Zero elevation with a 1dp outline gives a flat bordered look, and the whole card surface
    // forwards taps to onClick.
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        backgroundColor = neutral10,
        border = BorderStroke(
            width = 1.dp,
            color = textFieldOutline
        ),
        elevation = 0.dp,
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Left content goes first, and its column takes weight 1f, so any trailing content is
            // pushed to the row's right edge at its natural width.
            LeftAlignedContent(icon, title, subtitle, textPrefix, textSuffix, textRes, style)
            content?.invoke()
        }
    }
}

@Composable
private fun RowScope.LeftAlignedContent(
    icon: Int?,
    title: String,
    subtitle: String?,
    textPrefix: String?,
    textSuffix: String?,
    textRes: Int?,
    style: TextStyle,
) {
    // With no icon the spacer is skipped too, so the text starts at the card's 16dp padding
    // instead of 16dp further in.
    if (icon != null) {
        Image(
            painter = painterResource(icon),
            modifier = Modifier.size(24.dp),
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(16.dp))
    }
    // Weight 1f lets the column take the space left after the icon and the trailing content, so
    // long titles wrap inside it.
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Top,
    ) {
        Text(
            text = title,
            style = typography.h3.copy(color = neutral70)
        )
        // The subtitle is cut to one line with an ellipsis, so a long subtitle adds at most one
        // line of height.
        if (subtitle != null) {
            Text(
                text = subtitle,
                style = typography.body2,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // The placeholder text is only shown when all of its parts are present
        if (textPrefix != null && textRes != null && textSuffix != null) {
            TextWithPlaceholderBold(textRes, textPrefix, textSuffix, style)
        }
    }
}
