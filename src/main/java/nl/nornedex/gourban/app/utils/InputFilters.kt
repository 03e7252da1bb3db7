/*
 * Visual transformations for card input that insert separators on screen while the stored text
 * stays unchanged.
 */
package nl.nornedex.gourban.app.utils

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText

/**
 * Shows a card number in groups of four: "4111111111111111" as "4111 1111 1111 1111".
 */
fun creditCardFilter(text: AnnotatedString): TransformedText {
    val out = text.text.chunked(4).joinToString(" ")
    val mapping = object : OffsetMapping {
        // A space comes before every fourth digit after the first group: original offset 5 maps to
        // 6, and offset 4 stays 4, before its space.
        override fun originalToTransformed(offset: Int) = offset + (offset - 1).coerceAtLeast(0) / 4
        // Every fifth displayed character is a space, so displayed offset 6 maps back to 5.
        override fun transformedToOriginal(offset: Int) = (offset - offset / 5).coerceIn(0, text.length)
    }
    return TransformedText(AnnotatedString(out), mapping)
}

/**
 * Shows an expiry date as month/year: "1226" as "12/26".
 */
fun monthYearFilter(text: AnnotatedString): TransformedText {
    val raw = text.text
    val out = if (raw.length > 2) raw.substring(0, 2) + "/" + raw.substring(2) else raw
    val mapping = object : OffsetMapping {
        // Past the month, the slash shifts offsets by one: original offset 3 shows at 4.
        override fun originalToTransformed(offset: Int) = if (offset > 2) offset + 1 else offset
        override fun transformedToOriginal(offset: Int) = (if (offset > 2) offset - 1 else offset).coerceIn(0, raw.length)
    }
    return TransformedText(AnnotatedString(out), mapping)
}
