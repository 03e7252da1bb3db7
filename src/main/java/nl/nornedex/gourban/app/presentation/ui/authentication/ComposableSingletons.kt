/*
 * Holds a reusable composable lambda that draws the close icon, kept in one object so callers
 * share it.
 */
package nl.nornedex.gourban.app.presentation.ui.authentication

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import nl.nornedex.gourban.app.R

/**
 * The icon has a null content description, so accessibility services treat it as decorative.
 */
internal object ComposableSingletons {
 // White 16dp close icon
 val closeIcon: @Composable () -> Unit = {
  Icon(
   painter = painterResource(R.drawable.ic_close),
   contentDescription = null,
   modifier = Modifier.size(16.dp),
   tint = Color.White
  )
 }
}
