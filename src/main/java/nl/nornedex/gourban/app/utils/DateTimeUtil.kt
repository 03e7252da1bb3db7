/*
 * Converts between backend date strings, locale display dates and timer text, using java.time and
 * SimpleDateFormat.
 */
package nl.nornedex.gourban.app.utils

import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Dates travel to the backend as "yyyy-MM-dd" and are shown in the locale's medium date format
 * (the one ValidationUtil.validateBirthDate checks).
 */
object DateTimeUtil {
    /**
     * A getter, so each use builds a formatter for the current default locale rather than the one
     * at startup.
     */
    private val localeDate get() = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)

    /**
     * Throws java.text.ParseException when value does not fit pattern.
     */
    fun parseDateStringToDate(value: String, pattern: String): Date =
        SimpleDateFormat(pattern, Locale.getDefault()).apply { isLenient = false }.parse(value)!!

    /**
     * "1990-05-12" (a time part after the date is ignored) gives e.g. "May 12, 1990"; "" if unreadable.
     */
    fun parseDateStringToLocaleDate(value: String): String =
        runCatching { LocalDate.parse(value.take(10)).format(localeDate) }.getOrDefault("")

    /**
     * Reads only the first ten characters: "1990-05-12T08:00" gives "1990", and input that cannot
     * be parsed gives "".
     */
    fun parseDateStringToYear(value: String): String =
        runCatching { LocalDate.parse(value.take(10)).year.toString() }.getOrDefault("")

    /**
     * The reverse of parseDateStringToLocaleDate; "" if unreadable.
     */
    fun parseLocaleDateToDateString(value: String): String =
        runCatching { LocalDate.parse(value, localeDate).toString() }.getOrDefault("")

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on; negative values count as 0.
     */
    fun formatTime(millis: Long): String {
        // Worked example: 3,725,000 ms is 3725 s, so h = 1, m = 2, s = 5 and the text is
        // "1:02:05"; 65,000 ms gives "01:05".
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis.coerceAtLeast(0))
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        // Locale.ROOT keeps the digits ASCII whatever the device language.
        return if (h > 0) String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s)
        else String.format(Locale.ROOT, "%02d:%02d", m, s)
    }
}
