/*
 * String helpers that drop non-alphanumeric characters or split a string while keeping the
 * delimiter.
 */
package nl.nornedex.gourban.app.utils

/**
 * Only letters and digits are kept: "Battery-low!" gives "Batterylow".
 */
fun String.alphaNumericOnly(): String = filter { it.isLetterOrDigit() }

/**
 * Splits around each occurrence of delimiter and keeps the occurrences as pieces of their own:
 * "a, b, c".splitKeeping(", ") gives ["a", ", ", "b", ", ", "c"]. Empty pieces are dropped.
 */
fun String.splitKeeping(delimiter: String): List<String> {
    // An empty delimiter matches at every position without advancing start, so the loop would
    // never end; the whole string is returned as one piece instead.
    if (delimiter.isEmpty()) return listOf(this)
    val parts = mutableListOf<String>()
    var start = 0
    var index = indexOf(delimiter)
    while (index >= 0) {
        // Adjacent delimiters, or one at the start, give no empty piece: ",,a" split on "," gives
        // [",", ",", "a"].
        if (index > start) parts.add(substring(start, index))
        parts.add(delimiter)
        start = index + delimiter.length
        index = indexOf(delimiter, start)
    }
    if (start < length) parts.add(substring(start))
    return parts
}
