/*
 * Shared dp sizes for the full-width button corner radius, screen-edge padding and elevations.
 */
package nl.nornedex.gourban.app.presentation.theme

import androidx.compose.ui.unit.dp

val fullWidthButtonCornerRadius = 100.dp
val horizontalScreenPadding = 24.dp
val mapElevation = 10.dp
val navigationBarElevation = 5.dp
val defaultElevation = 2.dp
