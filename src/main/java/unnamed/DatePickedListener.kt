/*
 * Turns a date picker's choice into localized date text for a callback.
 */
package unnamed

import android.app.DatePickerDialog
import android.widget.DatePicker
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * Hands the picked day on as text in the locale's medium date format (as ValidationUtil reads it).
 */
class DatePickedListener(private val onDatePicked: (String) -> Unit) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // DatePicker months start at 0, so month 0 becomes January here. The text uses the default
        // locale at the moment of picking.
        onDatePicked(LocalDate.of(year, month + 1, dayOfMonth).format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)))
    }
}
