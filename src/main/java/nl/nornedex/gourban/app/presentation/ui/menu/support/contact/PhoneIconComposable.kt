/*
 * Defines a reusable phone icon: the ic_phone drawable at 24 dp, tinted neutral70.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.support.contact

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.theme.neutral70

/**
 * Held as a composable lambda so it can be passed around as a value; a null contentDescription
 * marks it decorative, so accessibility services skip it.
 */
internal val PhoneIconComposable: @Composable () -> Unit = {
	Icon(
		painter = painterResource(
			id = R.drawable.ic_phone,
		),
		contentDescription = null,
		modifier = Modifier.size(
			size = 24.dp,
		),
		tint = neutral70,
	)
}
