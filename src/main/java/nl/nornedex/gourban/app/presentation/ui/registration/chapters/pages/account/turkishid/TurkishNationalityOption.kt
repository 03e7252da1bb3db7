/*
 * Composable body for the Turkish nationality choice, which
 * ComposableSingletonsRegistrationAccountNationalityPageKt wraps as lambda_1. Its layout matches
 * the non-Turkish option; only the flag drawable and the label string differ.
 */
package nl.nornedex.gourban.app.presentation.ui.registration.chapters.pages.account.turkishid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.theme.typography

/**
 * The chained paddings give 24dp on the top, bottom and start sides, and 24dp plus 48dp, which is
 * 72dp, on the end side.
 */
internal val turkishNationalityOption: @Composable () -> Unit = {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(24.dp)
            .padding(end = 48.dp),
        Arrangement.Top,
    ) {
        // Vertical centering keeps the 20dp flag in line with the taller h2 text.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The Turkish flag is drawn with its own colors, because Color.Unspecified applies no
            // tint, and it has no content description.
            Icon(
                painterResource(R.drawable.ic_flag_tr_turkey),
                null,
                Modifier.size(20.dp),
                Color.Unspecified,
            )
            Text(
                stringResource(R.string.registration_nationality_option_turkish),
                style = typography.h2,
                modifier = Modifier.padding(start = 24.dp),
            )
        }
    }
}
