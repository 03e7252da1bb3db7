/*
 * Pairs each of four time units with the Android string resource id of its displayed name.
 */
package nl.nornedex.gourban.app.domain.model.vehicle

import androidx.annotation.StringRes
import nl.nornedex.gourban.app.R

enum class LocalTimeUnit(@StringRes val localName: Int) {
    SECONDS(R.string.time_unit_second),
    MINUTES(R.string.time_unit_minute),
    HOURS(R.string.time_unit_hour),
    DAYS(R.string.time_unit_day),
}
