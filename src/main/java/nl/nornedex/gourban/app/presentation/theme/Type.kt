/*
 * Builds the text setup for the theme: one Source Sans Pro family that covers six weights in
 * upright and italic, and a Material Typography that uses it as the default family with its own
 * sizes, line heights and palette colors. NorneDexTheme hands typography to MaterialTheme, so
 * Material text reads these styles.
 */
package nl.nornedex.gourban.app.presentation.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import nl.nornedex.gourban.app.R

/**
 * Compose resolves each weight and style request to the matching entry here, so every pair listed
 * needs a font resource. A request for FontWeight.Medium, for example, has no entry of its own and
 * falls back to one of the listed faces.
 */
val sourceSansPro = FontFamily(
    Font(R.font.source_sans_pro_extra_light, FontWeight.ExtraLight, FontStyle.Normal),
    Font(R.font.source_sans_pro_extra_light, FontWeight.ExtraLight, FontStyle.Italic),

    Font(R.font.source_sans_pro_light, FontWeight.Light, FontStyle.Normal),
    Font(R.font.source_sans_pro_light_italic, FontWeight.Light, FontStyle.Italic),

    Font(R.font.source_sans_pro_regular, FontWeight.Normal, FontStyle.Normal),
    Font(R.font.source_sans_pro_italic, FontWeight.Normal, FontStyle.Italic),

    Font(R.font.source_sans_pro_semi_bold, FontWeight.SemiBold, FontStyle.Normal),
    Font(R.font.source_sans_pro_semi_bold_italic, FontWeight.SemiBold, FontStyle.Italic),

    Font(R.font.source_sans_pro_bold, FontWeight.Bold, FontStyle.Normal),
    Font(R.font.source_sans_pro_bold_italic, FontWeight.Bold, FontStyle.Italic),

    Font(R.font.source_sans_pro_black, FontWeight.Black, FontStyle.Normal),
    Font(R.font.source_sans_pro_black_italic, FontWeight.Black, FontStyle.Italic)
)

/**
 * Styles left out (h4 to h6, subtitle2, overline) keep their Material defaults but still take
 * defaultFontFamily. Every style set here fixes a color, and Material Text uses a style's color
 * over LocalContentColor unless a color is passed in. Line heights are not scaled to size: h1 and
 * h2 share 32 sp, so h2 at 20 sp gets more room around it than h1 at 24 sp, while subtitle1 at 12
 * sp is set close with 14 sp.
 */
val typography = Typography(
    defaultFontFamily = sourceSansPro,
    h1 = TextStyle(
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Normal,
        fontSize = 24.sp,
        lineHeight = 32.sp,
        color = neutral90
    ),
    h2 = TextStyle(
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Normal,
        fontSize = 20.sp,
        lineHeight = 32.sp,
        color = neutral90
    ),
    h3 = TextStyle(
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Normal,
        fontSize = 14.sp,
        lineHeight = 24.sp,
        color = neutral90
    ),
    subtitle1 = TextStyle(
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Normal,
        fontSize = 12.sp,
        lineHeight = 14.sp,
        color = neutral70
    ),
    body1 = TextStyle(
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Normal,
        fontSize = 16.sp,
        lineHeight = 24.sp,
        color = black
    ),
    body2 = TextStyle(
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Normal,
        fontSize = 14.sp,
        lineHeight = 21.sp,
        color = neutral70
    ),
    button = TextStyle(
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Normal,
        fontSize = 16.sp,
        lineHeight = 24.sp,
        color = white
    ),
    caption = TextStyle(
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Normal,
        fontSize = 10.sp,
        lineHeight = 14.sp,
        color = neutral30
    )
)
