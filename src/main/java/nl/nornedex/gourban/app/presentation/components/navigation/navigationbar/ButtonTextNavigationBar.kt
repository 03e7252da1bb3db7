/*
 * Draws a top navigation bar: a Surface holding a 56dp row with an optional left-aligned icon
 * button and an optional centered title, followed by optional caller content underneath. Each
 * resource parameter is nullable, and a null value simply leaves that part out, so callers can use
 * the bar with only a title, only an icon, or neither. The preview shows it over a full-screen
 * green backdrop.
 */
package nl.nornedex.gourban.app.presentation.components.navigation.navigationbar

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.theme.norneDexGreen
import nl.nornedex.gourban.app.presentation.theme.navigationBarElevation
import nl.nornedex.gourban.app.presentation.theme.neutral70
import nl.nornedex.gourban.app.presentation.theme.typography
import nl.nornedex.gourban.app.presentation.theme.white

/**
 * Every parameter has a default, so a bare call gives an empty white bar at the theme's navigation
 * elevation.
 */
@Composable
fun ButtonTextNavigationBar(
    @StringRes stringRes: Int? = null,
    onClick: (() -> Unit)? = null,
    @DrawableRes iconRes: Int? = null,
    background: Color = white,
    elevation: Dp = navigationBarElevation,
    content: (@Composable () -> Unit)? = null
) {
    Surface(color = background, elevation = elevation) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .fillMaxWidth()
                    .height(56.dp),
            ) {
                // The button is composed even when iconRes is null, giving an invisible 12dp click
                // target; a null onClick makes a tap do nothing.
                IconButton(
                    onClick = { onClick?.invoke() },
                    modifier = Modifier
                        .size(12.dp)
                        .align(Alignment.CenterStart),
                ) {
                    if (iconRes != null) {
                        // A null contentDescription means accessibility services get no label for
                        // this icon.
                        Icon(painter = painterResource(iconRes), contentDescription = null)
                    }
                }
                if (stringRes != null) {
                    // Aligned to the Box center rather than placed after the button, so the title
                    // stays centered across the padded width whether or not an icon is shown.
                    Text(
                        text = stringResource(stringRes),
                        modifier = Modifier.align(Alignment.Center),
                        style = typography.h3.copy(color = neutral70)
                    )
                }
            }
            // Extra content goes below the 56dp row inside the same Surface, so it shares the
            // bar's background and elevation.
            content?.invoke()
        }
    }
}

@Preview
@Composable
private fun Preview() {
    Box(
        modifier = Modifier.fillMaxSize().background(norneDexGreen)
    ) {
        ButtonTextNavigationBar(
            stringRes = R.string.login_start_header_title,
            onClick = {},
            iconRes = R.drawable.ic_arrow_back,
        )
    }
}
