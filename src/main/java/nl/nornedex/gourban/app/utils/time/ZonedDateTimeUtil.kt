/*
 * Measures gaps between ZonedDateTime values as days, seconds, milliseconds or minutes, and
 * formats dates as locale strings or short duration labels. The "since" and "remaining" helpers
 * measure against ZonedDateTime.now() at the moment of the call. Millisecond and minute values are
 * built from whole Duration seconds, so any fraction of a second is lost. The extension forms at
 * the end forward to the top-level functions.
 */
package nl.nornedex.gourban.app.utils.time

import android.content.Context

import java.time.Duration
import java.time.LocalDate
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

import nl.nornedex.gourban.app.R

/**
 * Compares calendar dates, each in its own zone, and ignores the time of day. For example, 23:59
 * to 00:01 the next day gives 1. The result is negative when endTime is the earlier date.
 */
fun getDaysBetween(startTime: ZonedDateTime, endTime: ZonedDateTime): Int {
    val daysBetween = endTime.toLocalDate().toEpochDay() - startTime.toLocalDate().toEpochDay()
    return daysBetween.toInt()
}

/**
 * The date part follows dateStyle, but the time part is always SHORT. The text depends on the
 * default locale.
 */
fun ZonedDateTime.toFormattedDateTime(dateStyle: FormatStyle = FormatStyle.SHORT): String {
    val dateFormatter = DateTimeFormatter.ofLocalizedDateTime(dateStyle, FormatStyle.SHORT)
    return format(dateFormatter)
}

fun ZonedDateTime.toFormattedDate(dateStyle: FormatStyle = FormatStyle.SHORT): String {
    val dateFormatter = DateTimeFormatter.ofLocalizedDate(dateStyle)
    return format(dateFormatter)
}

fun LocalDate.toFormattedDate(dateStyle: FormatStyle = FormatStyle.SHORT): String {
    val dateFormatter = DateTimeFormatter.ofLocalizedDate(dateStyle)
    return format(dateFormatter)
}

fun getSecondsSince(startTime: ZonedDateTime): Long {
    val duration = Duration.between(startTime, ZonedDateTime.now())
    return duration.seconds
}

/**
 * Duration.seconds drops the fraction, so a gap of 2.7 s gives 2000.0, not 2700.0.
 */
fun getMillisSince(startTime: ZonedDateTime): Double {
    val duration = Duration.between(startTime, ZonedDateTime.now())
    return duration.seconds.run { toDouble() }.run(::secondsToMillis)
}

fun getMillisBetween(startTime: ZonedDateTime, endTime: ZonedDateTime): Double {
    val duration = Duration.between(startTime, endTime)
    return duration.seconds.run { toDouble() }.run(::secondsToMillis)
}

fun getMinutesBetween(startTime: ZonedDateTime, endTime: ZonedDateTime): Double {
    return getMillisBetween(startTime, endTime).millisToMinutes()
}

/**
 * Turns negative once endTime has passed.
 */
fun getRemainingMillis(endTime: ZonedDateTime): Double {
    val duration = Duration.between(ZonedDateTime.now(), endTime)
    return duration.seconds.run { toDouble() }.run(::secondsToMillis)
}

fun durationString(context: Context, startTime: ZonedDateTime, endTime: ZonedDateTime): String {
    val duration = Duration.between(startTime, endTime)

    // Gaps under one hour, and negative gaps, are shown as minutes. Otherwise whole hours are
    // shown, truncated, so 1 h 59 min reads as "1" with the hour label.
    return when {
        duration.toHours() <= 0L -> duration.toMinutes().toString() + " " + context.getString(R.string.value_minutes)
        else -> duration.toHours().toString() + " " + context.getString(R.string.value_hour)
    }
}

fun secondsToMillis(seconds: Double) = seconds * 1000.0
fun Double.millisToMinutes() = this / 60000.0

// The same rules called on the start (or end) time itself, as in startTime.getMillisSince().
@JvmName("getDaysBetweenExt")
fun ZonedDateTime.getDaysBetween(endTime: ZonedDateTime) = getDaysBetween(this, endTime)
/**
 * Each extension compiles to a static method with the same parameters as its top-level twin, so
 * the distinct JVM names keep the two apart.
 */
@JvmName("getSecondsSinceExt")
fun ZonedDateTime.getSecondsSince() = getSecondsSince(this)
@JvmName("getMillisSinceExt")
fun ZonedDateTime.getMillisSince() = getMillisSince(this)
@JvmName("getMillisBetweenExt")
fun ZonedDateTime.getMillisBetween(endTime: ZonedDateTime) = getMillisBetween(this, endTime)
@JvmName("getMinutesBetweenExt")
fun ZonedDateTime.getMinutesBetween(endTime: ZonedDateTime) = getMinutesBetween(this, endTime)
@JvmName("getRemainingMillisExt")
fun ZonedDateTime.getRemainingMillis() = getRemainingMillis(this)
