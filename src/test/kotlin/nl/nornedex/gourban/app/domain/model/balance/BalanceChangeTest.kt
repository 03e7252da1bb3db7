/*
 * Checks that monthYearString names the month in the locale returned by Locale.getDefault and
 * capitalises its first letter.
 */
package nl.nornedex.gourban.app.domain.model.balance

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.time.ZonedDateTime
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class BalanceChangeTest {
    /**
     * Saves the default locale before the test and restores it afterwards, because the test
     * changes it for the whole process.
     */
    private val saved = Locale.getDefault()

    @After
    fun restore() {
        Locale.setDefault(saved)
        // Stops the global Koin context so that it does not carry over into the next test.
        stopKoin()
    }

    private fun change() = BalanceChange(
        2.5, BalanceChangeType.values().first(), null, null,
        ZonedDateTime.parse("2024-03-05T10:00:00+01:00"), null, "EUR", null
    )

    @Test
    fun `month title is capitalised in the default locale`() {
        Locale.setDefault(Locale("nl", "NL"))
        // Dutch writes month names in lower case, so "Maart" shows the capitalisation step at
        // work.
        assertEquals("Maart 2024", change().monthYearString)
        Locale.setDefault(Locale.ENGLISH)
        assertEquals("March 2024", change().monthYearString)
    }
}
