/*
 * Pins down the display and validation rules of the app's utilities under a US locale: field
 * states, price and number rounding, date parsing and formatting, time spans, and the text filters
 * and masks.
 */
package nl.nornedex.gourban.app.utils

import android.app.Application
import androidx.compose.ui.text.AnnotatedString
import java.time.ZonedDateTime
import java.util.Locale
import nl.nornedex.gourban.app.utils.FieldValidationState.EMPTY
import nl.nornedex.gourban.app.utils.FieldValidationState.INVALID
import nl.nornedex.gourban.app.utils.FieldValidationState.VALID
import nl.nornedex.gourban.app.utils.time.getDaysBetween
import nl.nornedex.gourban.app.utils.time.getMinutesBetween
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UtilsRulesTest {

    @Before
    fun locale() = Locale.setDefault(Locale.US)

    @Test
    fun `fields are empty, invalid or valid`() {
        assertEquals(EMPTY, ValidationUtil.isValidEmail(" "))
        assertEquals(INVALID, ValidationUtil.isValidEmail("ada@"))
        assertEquals(VALID, ValidationUtil.isValidEmail("ada@example.com"))
        assertEquals(INVALID, ValidationUtil.validateValidationCode("12a4"))
        assertEquals(VALID, ValidationUtil.validateValidationCode("1234"))
        // The date is built from today, so a fifteen-year-old's birth date stays invalid whenever
        // the test runs.
        assertEquals(INVALID, ValidationUtil.validateBirthDate(DateTimeUtil.parseDateStringToLocaleDate(ZonedDateTime.now().minusYears(15).toLocalDate().toString())))
        assertEquals(VALID, ValidationUtil.validateBirthDate(DateTimeUtil.parseDateStringToLocaleDate("1990-05-12")))
    }

    @Test
    fun `prices, distances and minutes are rounded for display`() {
        assertEquals("€19.95", 19.949.formatPrice("EUR"))
        assertEquals("+€5.00", formatPrice(5.0, "EUR", showSign = true))
        assertEquals("€0.00", formatPrice(0.0, "EUR", showSign = true))
        // A currency code with no symbol is written after the amount.
        assertEquals("3.50 XYZ", formatPrice(3.5, "XYZ"))
        assertEquals("-", (null as Double?).formatPrice("EUR"))
        // The difference is not exactly 3.2 in binary floating point; rounding hides the tail.
        assertEquals("3.2", (1204.3 - 1201.1).roundOffDecimal())
        assertEquals("3", roundOffDecimal(3.0))
        // Minutes round up: 2.1 gives 3.
        assertEquals(3, 2.1.roundMinutesUp())
    }

    @Test
    fun `dates travel as yyyy-MM-dd and show in the medium locale format`() {
        assertEquals("May 12, 1990", DateTimeUtil.parseDateStringToLocaleDate("1990-05-12T00:00:00Z"))
        assertEquals("1990-05-12", DateTimeUtil.parseLocaleDateToDateString("May 12, 1990"))
        assertEquals("1990", DateTimeUtil.parseDateStringToYear("1990-05-12"))
        assertEquals("", DateTimeUtil.parseLocaleDateToDateString("not a date"))
        // 245,000 ms is 4 min 5 s. At 3,601,000 ms the hour appears, unpadded, as 1:00:01.
        assertEquals("04:05", DateTimeUtil.formatTime(245_000))
        assertEquals("1:00:01", DateTimeUtil.formatTime(3_601_000))
        val start = ZonedDateTime.parse("2024-01-01T23:00:00Z")
        // 23:00 plus two hours crosses midnight, which counts as one day although only two hours
        // pass.
        assertEquals(1, start.getDaysBetween(start.plusHours(2)))
        // 90 seconds give a fractional 1.5 minutes, compared exactly.
        assertEquals(1.5, start.getMinutesBetween(start.plusSeconds(90)), 0.0)
    }

    @Test
    fun `text helpers split, filter and mask input`() {
        // The delimiter is kept as an element of its own.
        assertEquals(listOf("a", ", ", "b"), "a, b".splitKeeping(", "))
        assertEquals("Batterylow", "Battery-low!".alphaNumericOnly())
        assertEquals("4111 1111 1111 1111", creditCardFilter(AnnotatedString("4111111111111111")).text.text)
        assertEquals("12/26", monthYearFilter(AnnotatedString("1226")).text.text)
    }
}
