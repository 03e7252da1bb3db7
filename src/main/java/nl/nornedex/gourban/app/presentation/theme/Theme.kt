/*
 * Wraps content in MaterialTheme with the app's colors, typography and shapes, picking dark or
 * light colors by a flag.
 */
package nl.nornedex.gourban.app.presentation.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * Both palettes set the same three slots, so only the Material defaults for the other slots differ
 * between dark and light.
 */
private val darkColors = darkColors(
	primary = norneDexGreen,
	primaryVariant = purple700,
	secondary = teal200
)

private val lightColors = lightColors(
	primary = norneDexGreen,
	primaryVariant = purple700,
	secondary = teal200
)

/**
 * darkTheme defaults to the system setting, but callers can pass a value to force one mode.
 */
@Composable
fun NorneDexTheme(
	darkTheme: Boolean = isSystemInDarkTheme(),
	content: @Composable () -> Unit
) {
	MaterialTheme(
		colors = if (darkTheme) darkColors else lightColors,
		typography = typography,
		shapes = shapes,
		content = content
	)
}
