/*
 * Holds a slot's opening and closing times as strings and renders each in the device locale's
 * short time style through one shared private helper.
 */
package nl.nornedex.gourban.app.domain.model.branch

import java.text.DateFormat

import nl.nornedex.gourban.app.utils.DateTimeUtil

data class Slot(
    val openingTime: String,
    val closingTime: String
)  {
    private fun formatTime(time: String) : String {
        // The input is parsed with the fixed HH:mm pattern, so both stored times must use that
        // layout.
        val date = DateTimeUtil.parseDateStringToDate(time, "HH:mm")
        val df = DateFormat.getTimeInstance(DateFormat.SHORT)
        val timeString = df.format(date)
        return timeString.format(date)
    }

    fun getFormattedOpeningTime(): String {
        return formatTime(openingTime)
    }
    fun getFormattedClosingTime(): String {
        return formatTime(closingTime)
    }
}
