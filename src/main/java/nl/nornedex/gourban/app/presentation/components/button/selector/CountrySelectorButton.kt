/*
 * Draws a fixed-height outlined card that shows a country's icon followed by a down chevron, and
 * reports taps through a callback. The caller owns which country is shown and what a tap does. The
 * button keeps no state of its own, so it redraws from whatever Country it is given.
 */
package nl.nornedex.gourban.app.presentation.components.button.selector

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.Country
import nl.nornedex.gourban.app.presentation.theme.defaultElevation
import nl.nornedex.gourban.app.presentation.theme.textFieldOutline
import nl.nornedex.gourban.app.utils.CountryUtil

@Composable
fun CountrySelectorButton(
    country: Country,
    onClick: () -> Unit,
) {
    // Zero elevation leaves the 1 dp outline in the text-field outline colour as the only edge of
    // the 56 dp card.
    Card(
        modifier = Modifier.height(56.dp),
        shape = RoundedCornerShape(8.dp),
        border = BorderStroke(1.dp, textFieldOutline),
        elevation = 0.dp,
    ) {
        // clickable comes before padding, so the 16 dp side padding is part of the tap area. The
        // Row only wraps its content, so the tap area is the icon, spacer and chevron plus that
        // padding.
        Row(
            modifier = Modifier
                .clickable { onClick() }
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The country icon is drawn at 20 by 16 dp with the theme's default elevation as a
            // shadow. Neither image has a content description.
            Image(
                painter = painterResource(country.icon),
                contentDescription = null,
                modifier = Modifier
                    .height(16.dp)
                    .width(20.dp)
                    .shadow(defaultElevation),
            )
            Spacer(Modifier.width(8.dp))
            Image(painter = painterResource(R.drawable.ic_chevron_down), contentDescription = null)
        }
    }
}

@Composable
private fun Preview() {
    // The preview uses a fixed country from CountryUtil and a no-op click.
    CountrySelectorButton(country = CountryUtil.countryNetherlands(), onClick = {})
}
