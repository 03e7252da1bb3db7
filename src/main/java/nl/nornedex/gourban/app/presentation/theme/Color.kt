/*
 * Defines the app's fixed palette as top-level Compose colors in ARGB form, where the leading byte
 * is alpha. Brand and neutral tones feed the theme and text styles, and the vehicle colors reuse
 * brand values, so changing a brand color changes them too.
 */
package nl.nornedex.gourban.app.presentation.theme

import androidx.compose.ui.graphics.Color

val purple200 = Color(0xFFBB86FC)
val purple500 = Color(0xFF6200EE)
val purple700 = Color(0xFF3700B3)
val teal200 = Color(0xFF03DAC5)

val norneDexGreen = Color(0xFF81BB27)
val norneDexOrange = Color(0xFFEF8E49)
val norneDexRust = Color(0xFFC9520A)

val white = Color(0xFFFFFFFF)
val black = Color(0xFF000000)
/**
 * Alpha 0x33 is 51 of 255, so this black draws at about 20% opacity.
 */
val transparentBlack = Color(0x33000000)

val neutral5 = Color(0xFFDFDFDF)
val neutral10 = Color(0xFFF9F9F9)
val neutral20 = Color(0xFFCFCECF)
val neutral30 = Color(0xFFB8B7B9)
val neutral40 = Color(0xFFA2A1A3)
val neutral50 = Color(0xFF8C8A8D)
val neutral70 = Color(0xFF605D61)
val neutral90 = Color(0xFF333035)

val vehiclesEScooter = norneDexGreen
val vehiclesEBike = Color(0xFF0EA5A5)
val vehiclesCar = norneDexOrange

val zonesPromotion = Color(0xFFB392E8)
val zonesNoParking = Color(0xFFC6151B)

val textFieldOutline = Color(0xFFE2E2E2)
val textFieldBackground = Color(0xFFFDFDFD)

val lineColorLightGray = Color(0xFFE4E4E4)
val dividerColor = Color(0xFFEAEAEA)

val warning = Color(0xFFFFF2F2)
val success = Color(0xFFE6F1D4)

val directionsBlue = Color(0xFF007AFF)
