/*
 * Gives other names to theme values defined elsewhere. Apart from the textButton style, only
 * neutral60 and the fixed padding and text sizes are new values.
 */
package nl.nornedex.gourban.app.presentation.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The names some screens use for the theme's values.
 */
object Typography {
    /**
     * These are getters, not stored copies, so each read fetches typography again.
     */
    val h1 get() = typography.h1
    val h2 get() = typography.h2
    val h3 get() = typography.h3
    val body1 get() = typography.body1
    val body2 get() = typography.body2
    val caption get() = typography.caption
    /**
     * A bold copy of caption, built anew on every read.
     */
    val caption_bold get() = typography.caption.copy(fontWeight = FontWeight.Bold)
}

val Shapes = shapes

val Neutral10 = neutral10
/**
 * Unlike its neighbours, this colour is declared here rather than aliased.
 */
val neutral60 = Color(0xFF767377)
val Neutral70 = neutral70
val DividerColor = dividerColor
val Warning = warning
val ZonesNoParking = zonesNoParking
val brandPrimaryMain = norneDexGreen
val orange50 = norneDexOrange
val secondaryColor = teal200

val DefaultElevation = defaultElevation
val DimenPadding = horizontalScreenPadding
/**
 * DimenMapPadding and MAP_SMALL_PADDING both hold 16 dp on their own, so changing one leaves the
 * other unchanged.
 */
val DimenPaddingSmall = 8.dp
val DimenMapPadding = 16.dp
val MAP_SMALL_PADDING = 16.dp
val DimenTitleH2 = 20.sp

/**
 * The button style for text-only buttons: coloured like the brand instead of white.
 */
val androidx.compose.material.Typography.textButton: TextStyle get() = button.copy(color = norneDexGreen)
